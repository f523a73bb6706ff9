/*
 * Holds a registration request: account, password and its confirmation, device type, verification
 * code, nickname, and sex as an int. Accessors copy values in and out unchanged, so an unset
 * string reads as null and an unset int as 0.
 */
package com.belrofen.bean;

public class RegisterReqBody {
    private String LoginAccount;
    private String LoginPassword;
    /**
     * Stored beside LoginPassword, but this class never checks that the two match.
     */
    private String ConfirmPassword;
    private int DeviceType;
    private String VerifyCode;
    private String Nickname;
    private int Sex;

    public String getNickname() {
        return Nickname;
    }

    public void setNickname(String nickname) {
        Nickname = nickname;
    }

    public String getLoginAccount() {
        return LoginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        LoginAccount = loginAccount;
    }

    public String getLoginPassword() {
        return LoginPassword;
    }

    public void setLoginPassword(String loginPassword) {
        LoginPassword = loginPassword;
    }

    public String getConfirmPassword() {
        return ConfirmPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        ConfirmPassword = confirmPassword;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public String getVerifyCode() {
        return VerifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        VerifyCode = verifyCode;
    }

    public int getDeviceType() {
        return DeviceType;
    }

    public void setDeviceType(int deviceType) {
        DeviceType = deviceType;
    }
}
