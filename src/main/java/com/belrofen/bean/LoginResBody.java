/*
 * Holds an authentication result: a numeric user id, a token string, the device type and a cookie
 * string, on top of whatever JsonBean adds. It is Serializable with no declared serialVersionUID,
 * so Java derives one from the class shape, and adding, removing or retyping a field makes earlier
 * serialized copies unreadable.
 */
package com.belrofen.bean;

import com.belrofen.network.quic.JsonBean;

import java.io.Serializable;

public class LoginResBody extends JsonBean implements Serializable {
    private long UserId;
    private String Token;
    private int DeviceType;
    private String cookieString;

    public long getUserId() {
        return UserId;
    }

    public void setUserId(long userId) {
        UserId = userId;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public int getDeviceType() {
        return DeviceType;
    }

    public void setDeviceType(int deviceType) {
        DeviceType = deviceType;
    }

    public String getCookieString() {
        return cookieString;
    }

    public void setCookieString(String cookieString) {
        this.cookieString = cookieString;
    }
}
