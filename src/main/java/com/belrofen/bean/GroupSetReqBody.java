/*
 * Holds settings for one group and user: do-not-disturb and on-top as ints, plus a member nickname
 * and a new group name, each stored as set.
 */
package com.belrofen.bean;

public class GroupSetReqBody {
    private long groupId;

    private int isNoDisturb;

    private int isOntop;

    private long userId;

    public int getIsOntop() {
        return isOntop;
    }

    public void setIsOntop(int isOntop) {
        this.isOntop = isOntop;
    }

    private String nickname;//昵称

    private String newName;//群名称

    /**
     * Returns the int flag despite the boolean-style name, so callers compare it against numbers
     * rather than test it directly.
     */
    public int isNoDisturb() {
        return isNoDisturb;
    }

    public void setNoDisturb(int noDisturb) {
        isNoDisturb = noDisturb;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNewName() {
        return newName;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }


    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
