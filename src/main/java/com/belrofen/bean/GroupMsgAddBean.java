/*
 * Pairs a user id with a nickname; the fields are declared after their accessors and start as 0
 * and null.
 */
package com.belrofen.bean;

public class GroupMsgAddBean {
    public long getUserId() {
        return UserId;
    }

    public void setUserId(long userId) {
        UserId = userId;
    }

    public String getUserNickName() {
        return UserNickName;
    }

    public void setUserNickName(String userNickName) {
        UserNickName = userNickName;
    }

    private long UserId;
    private String UserNickName;
}
