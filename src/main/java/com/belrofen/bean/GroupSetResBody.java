/*
 * Holds a result type, a status, a top number and a group photo; type starts at -1, while the
 * other ints start at 0.
 */
package com.belrofen.bean;

public class GroupSetResBody {
    public int type = -1;
    public int status;//是否免打扰是否置顶的状态
    private int topNum;

    public int getTopNum() {
        return topNum;
    }

    public void setTopNum(int topNum) {
        this.topNum = topNum;
    }

    public String getGroupPhoto() {
        return groupPhoto;
    }

    public void setGroupPhoto(String groupPhoto) {
        this.groupPhoto = groupPhoto;
    }

    private String groupPhoto;//修改群头像
}
