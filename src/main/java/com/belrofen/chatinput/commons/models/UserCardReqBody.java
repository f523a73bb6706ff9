/*
 * Serializable data holder for a user's card: login account, user ID, nickname, and small and
 * large photo strings, added on top of whatever BaseMsgResBody supplies.
 */
package com.belrofen.chatinput.commons.models;

import java.io.Serializable;

public class UserCardReqBody extends BaseMsgResBody implements Serializable {
    /**
     * Explicit serialVersionUID; altering it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID  = -1561148820149435874L;
    private String LoginAccount; // 用户的登录账号
    private long   UserId; // 用户的UserId
    private String UserSmallPhoto; // 用户的小头像
    private String UserNickname; //用户昵称
    private String UserLargePhoto; //用户大头像

    /**
     * The no-argument constructor sets nothing, so every field stays at its default: null strings
     * and a zero user ID.
     */
    public UserCardReqBody() {
    }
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

    public String getUserLargePhoto() {
        return UserLargePhoto;
    }

    public void setUserLargePhoto(String userLargePhoto) {
        UserLargePhoto = userLargePhoto;
    }
}
