/*
 * Holds a group id and an int open-join flag, both stored as set and defaulting to 0.
 */
package com.belrofen.bean;

public class GroupSetOpenJoinReqBody {
    private long groupId;
    private int isOpenJoin;//是否开启了群内成员扫二维码加入群聊

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public int getIsOpenJoin() {
        return isOpenJoin;
    }

    public void setIsOpenJoin(int isOpenJoin) {
        this.isOpenJoin = isOpenJoin;
    }
}
