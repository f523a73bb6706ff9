/*
 * Carries a friend application: the applicant's account, nickname, two photo references, the
 * remark sent with it, and how the friend was added, given both as a code and as text. Each
 * accessor copies its value unchanged, and an unset field reads back as null, or 0 for the code.
 */
package com.belrofen.bean;

public class NewFriendApplyBody {
    private String LoginAccount;
    private String UserNickname;
    private String UserPhoto;
    /**
     * UserPhoto and UserLargePhoto are independent strings, so setting one does not fill the
     * other.
     */
    private String UserLargePhoto;
    private String ApplyRemark;
    /**
     * The code and AddFriendTypeText are set separately and never kept in step, so setting one
     * leaves the other as it was.
     */
    private int AddFriendType;
    private String AddFriendTypeText;

    public String getLoginAccount() {
        return LoginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        LoginAccount = loginAccount;
    }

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

    public String getUserLargePhoto() {
        return UserLargePhoto;
    }

    public void setUserLargePhoto(String userLargePhoto) {
        UserLargePhoto = userLargePhoto;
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
}
