/*
 * Holds a request to add a friend: the target's account or user id, how the target was found, an
 * optional text form of that type, and a remark. The int constants 1 to 5 name the types, but
 * addFriendType is a plain int, so the class does not reject other values.
 */
package com.belrofen.bean;

public class ApplyReqBody {
    /**
     * 搜索
     */
    public static final int Add_Friend_Type_Search = 1;
    /**
     * 扫码
     */
    public static final int Add_Friend_Type_QR_Scan = 2;
    /**
     * 分享链接
     */
    public static final int Add_Friend_Type_Link = 3;
    /**
     * 分享名片
     */
    public static final int Add_Friend_Type_User_Card = 4;
    /**
     * 群聊
     */
    public static final int Add_Friend_Type_Group_Chat = 5;
    public static final String TAG = "ApplyReqBody";
    /**
     * 好友
     */
    private String friendAccount;
    /**
     * Unlike the long applicant id in AcceptReqBody, the friend's user id is kept here as a
     * String.
     */
    private String friendUserId;
    /**
     * 类型
     */
    private int addFriendType;
    private String AddFriendTypeText;
    /**
     * 申请备注信息
     */
    private String applyRemark;

    public String getFriendUserId() {
        return friendUserId;
    }

    public void setFriendUserId(String friendUserId) {
        this.friendUserId = friendUserId;
    }

    public String getApplyRemark() {
        return applyRemark;
    }

    public void setApplyRemark(String applyRemark) {
        this.applyRemark = applyRemark;
    }

    public String getFriendAccount() {
        return friendAccount;
    }

    public void setFriendAccount(String friendAccount) {
        this.friendAccount = friendAccount;
    }


    public int getAddFriendType() {
        return addFriendType;
    }

    public void setAddFriendType(int addFriendType) {
        this.addFriendType = addFriendType;
    }

    public String getAddFriendTypeText() {
        return AddFriendTypeText;
    }

    public void setAddFriendTypeText(String addFriendTypeText) {
        AddFriendTypeText = addFriendTypeText;
    }
}
