/*
 * Holds a user id, a token and a device type, and can build itself from the current values kept in
 * SystemConfigure.
 */
package com.belrofen.bean;

import com.belrofen.utils.SystemConfigure;

import java.io.Serializable;

public class CheckTokenResBody implements Serializable {

    private String UserId;
    private String Token;
    private int DeviceType;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }

    public int getDeviceType() {
        return DeviceType;
    }

    public void setDeviceType(int DeviceType) {
        this.DeviceType = DeviceType;
    }

    /**
     * Each call returns a new body read from SystemConfigure at that moment, so a token changed
     * later is not reflected in bodies already built.
     */
    public static CheckTokenResBody BodyBuild() {
        CheckTokenResBody body = new CheckTokenResBody();
        body.setToken(SystemConfigure.getToken());
        body.setDeviceType(SystemConfigure.DeviceType);
        body.setUserId(SystemConfigure.getUserId());
        return body;
    }
}
