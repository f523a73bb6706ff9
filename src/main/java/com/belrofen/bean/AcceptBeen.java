/*
 * Holds the details of a friend application: the applying user's nickname, login account and small
 * and large photo, the remark sent with it, and the add-friend type as both a number and a text.
 * Every field is a plain mutable slot with no checks, so any of them may be null, or 0 for the
 * type, until set.
 */
package com.belrofen.bean;

import java.io.Serializable;

/**
 * Implements Serializable without declaring a serialVersionUID, so the JVM derives one from the
 * class shape, and adding, removing or retyping a field makes older serialized copies unreadable.
 */
public class AcceptBeen implements Serializable {
    private String UserNickname;
    private String UserPhoto;
    private String ApplyRemark;
    private int AddFriendType;
    private String AddFriendTypeText;
    private String LoginAccount;
    private String UserLargePhoto;

    public String getUserNickname() {
        return UserNickname;
    }

    public void setUserNickname(String userNickname) {
        UserNickname = userNickname;
    }

    public String getUserPhoto() {
        return UserPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        UserPhoto = userPhoto;
    }

    public String getApplyRemark() {
        return ApplyRemark;
    }

    public void setApplyRemark(String applyRemark) {
        ApplyRemark = applyRemark;
    }

    public int getAddFriendType() {
        return AddFriendType;
    }

    public void setAddFriendType(int addFriendType) {
        AddFriendType = addFriendType;
    }

    public String getAddFriendTypeText() {
        return AddFriendTypeText;
    }

    public void setAddFriendTypeText(String addFriendTypeText) {
        AddFriendTypeText = addFriendTypeText;
    }

    public String getLoginAccount() {
        return LoginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        LoginAccount = loginAccount;
    }

    public String getUserLargePhoto() {
        return UserLargePhoto;
    }

    public void setUserLargePhoto(String userLargePhoto) {
        UserLargePhoto = userLargePhoto;
    }

}
