/*
 * Holds a user card for a message: login account, numeric user id, a small photo reference and
 * nickname. With no declared constructor it gets the default one, so every field starts as null,
 * or 0 for the id, until its setter runs.
 */
package com.belrofen.bean;

public class PersonalCardMsgReqBody {

    private String LoginAccount;
    private long UserId;
    private String UserSmallPhoto;
    private String UserNickname;

    public String getLoginAccount() {
        return LoginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        LoginAccount = loginAccount;
    }

    public long getUserId() {
        return UserId;
    }

    public void setUserId(long userId) {
        UserId = userId;
    }

    public String getUserSmallPhoto() {
        return UserSmallPhoto;
    }

    public void setUserSmallPhoto(String userSmallPhoto) {
        UserSmallPhoto = userSmallPhoto;
    }

    public String getUserNickname() {
        return UserNickname;
    }

    public void setUserNickname(String userNickname) {
        UserNickname = userNickname;
    }

}
