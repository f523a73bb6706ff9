/*
 * Pairs a friend's user id with a new remark string.
 */
package com.belrofen.bean;

public class RemarkReqBody {
    /**
     * An int, so an id above 2,147,483,647 cannot be stored here.
     */
    private int friendUserId;
    private  String  newRemark;

    public int getFriendUserId() {
        return friendUserId;
    }

    public void setFriendUserId(int friendUserId) {
        this.friendUserId = friendUserId;
    }

    public String getNewRemark() {
        return newRemark;
    }

    public void setNewRemark(String newRemark) {
        this.newRemark = newRemark;
    }
}
