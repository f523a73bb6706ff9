/*
 * Groups three nested results of a login: the token data as a LoginResBody, an AddressResBody kept
 * under the name AppVersion, and the user info. Callers reach each part through its own getter,
 * and any part left unset reads back as null.
 */
package com.belrofen.bean;

public class LoginRes2Body {
    private LoginResBody AuthToken;
    private AddressResBody AppVersion;
    private UserInfoResBody UserInfo;

    public LoginResBody getAuthToken() {
        return AuthToken;
    }

    public void setAuthToken(LoginResBody authToken) {
        AuthToken = authToken;
    }

    public AddressResBody getAppVersion() {
        return AppVersion;
    }

    public void setAppVersion(AddressResBody appVersion) {
        AppVersion = appVersion;
    }

    public UserInfoResBody getUserInfo() {
        return UserInfo;
    }

    public void setUserInfo(UserInfoResBody userInfo) {
        UserInfo = userInfo;
    }
}
