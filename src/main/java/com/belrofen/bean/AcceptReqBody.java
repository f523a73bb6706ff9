/*
 * Carries an applicant's user id as a long and an add-friend type as an int; both stay 0 until
 * their setters run.
 */
package com.belrofen.bean;

public class AcceptReqBody {
    private long applyUserId;
    private int addFriendType;

    public long getApplyUserId() {
        return applyUserId;
    }

    public void setApplyUserId(long applyUserId) {
        this.applyUserId = applyUserId;
    }

    public int getAddFriendType() {
        return addFriendType;
    }

    public void setAddFriendType(int addFriendType) {
        this.addFriendType = addFriendType;
    }
}
