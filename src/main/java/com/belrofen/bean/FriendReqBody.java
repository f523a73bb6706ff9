/*
 * Holds one friend's profile and per-friend settings: id, account, nickname, sex, two photo URLs,
 * a QR code URL, a remark, a do-not-disturb flag and a top number. Each accessor only reads or
 * writes its field, so nothing is derived or checked here.
 */
package com.belrofen.bean;

public class FriendReqBody {

       private long UserId ;
       private String LoginAccount;
       private String Nickname ;
       /**
        * An int code whose values are not defined in this class; it defaults to 0 when unset.
        */
       private int Sex;
       private String SmallPhotoUrl;
       private String LargePhotoUrl;
       private String QrcodeUrl;
       private String FriendRemark;
       private boolean IsNoDisturb;
       /**
        * Defaults to 0 when never set, the same as the user id.
        */
       private int OnTopNum;

    public long getUserId() {
        return UserId;
    }

    public void setUserId(long userId) {
        UserId = userId;
    }

    public String getLoginAccount() {
        return LoginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        LoginAccount = loginAccount;
    }

    public String getNickname() {
        return Nickname;
    }

    public void setNickname(String nickname) {
        Nickname = nickname;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public String getSmallPhotoUrl() {
        return SmallPhotoUrl;
    }

    public void setSmallPhotoUrl(String smallPhotoUrl) {
        SmallPhotoUrl = smallPhotoUrl;
    }

    public String getLargePhotoUrl() {
        return LargePhotoUrl;
    }

    public void setLargePhotoUrl(String largePhotoUrl) {
        LargePhotoUrl = largePhotoUrl;
    }

    public String getQrcodeUrl() {
        return QrcodeUrl;
    }

    public void setQrcodeUrl(String qrcodeUrl) {
        QrcodeUrl = qrcodeUrl;
    }

    public String getFriendRemark() {
        return FriendRemark;
    }

    public void setFriendRemark(String friendRemark) {
        FriendRemark = friendRemark;
    }

    /**
     * The doubled prefix comes from adding "is" to the field name IsNoDisturb, so callers must use
     * isIsNoDisturb and setIsNoDisturb exactly as spelled.
     */
    public boolean isIsNoDisturb() {
        return IsNoDisturb;
    }

    public void setIsNoDisturb(boolean isNoDisturb) {
        IsNoDisturb = isNoDisturb;
    }

    public int getOnTopNum() {
        return OnTopNum;
    }

    public void setOnTopNum(int onTopNum) {
        OnTopNum = onTopNum;
    }
}
