package com.belrofen.network.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.io.Serializable;

/**
 * The server's reply envelope {"Status","Msg","Data"}; websocket frames also carry "Type".
 * Status 1 is success. Gson maps the fields by name; the annotation makes Jackson use the same
 * field names instead of the getters' lower-case ones.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class ApiResponse<T> implements Serializable {
    private int Status;
    private String Msg;
    private T Data;
    private int Type;

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public T getData() {
        return Data;
    }

    public void setData(T data) {
        Data = data;
    }

    public void setType(int type) {
        Type = type;
    }
}
