/*
 * Holds four integer fields of a voip status report with getters and setters. toString writes it
 * as JSON with a default Gson, which uses the field names, so the keys read status_code,
 * user_flag, ack and status.
 */
package com.belrofen.voip;

import com.google.gson.Gson;

public class VoipStatus {
    private int status_code;
    private int user_flag;// 用户状态
    private int ack;
    private int status;// 连接状态

    public int getStatusCode() {
        return status_code;
    }

    public void setStatusCode(int status) {
        this.status_code = status;
    }

    public int getAck() {
        return ack;
    }

    public void setAck(int ack) {
        this.ack = ack;
    }

    public int getUser_flag() {
        return user_flag;
    }

    public void setUser_flag(int user_flag) {
        this.user_flag = user_flag;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
