/*
 * Holds the values a login request carries: account, password, verification code, device type and
 * a token. Each accessor copies its value in or out unchanged, so a field never set reads back as
 * null, or 0 for the device type.
 */
package com.belrofen.bean;

public class LoginReqBody {
    private String LoginAccount;
    private String LoginPassword;
    private String VerifyCode;
    private int DeviceType;
    private String WsToken;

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

    public String getWsToken() {
        return WsToken;
    }

    public void setWsToken(String wsToken) {
        this.WsToken = wsToken;
    }
}
