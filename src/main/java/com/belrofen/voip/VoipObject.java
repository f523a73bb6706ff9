package com.belrofen.voip;

/**
 * Reply of the call gateway (start_session, get_access_endpoint), read by Gson: the call id
 * (did), the status code (200 = ok), a message and the push/sub addresses of the media streams.
 */
public class VoipObject {
    private int did;
    private int statusCode;
    private String msg;
    private String pushUri;
    private String subUri;

    public int getDid() {
        return did;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getPushUri() {
        return pushUri;
    }

    public String getSubUri() {
        return subUri;
    }
}
