/*
 * Base payload for message events, pairing a MsgBean with a text message that subclasses inherit.
 * Both stay null with the empty constructor, and serializing an instance works only if the held
 * MsgBean is serializable too.
 */
package com.belrofen.Message;

import com.belrofen.db.bean.MsgBean;

import java.io.Serializable;

/**
 * 封装各个Event的接口
 * */
public class BaseMsgEvent implements Serializable {
    private static final long serialVersionUID = 1L;

    private MsgBean msgBean;
    private String msg;

    public BaseMsgEvent(){}
    public BaseMsgEvent(MsgBean msgBean, String msg) {
        this.msgBean = msgBean;
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public MsgBean getMsgBean() {
        return msgBean;
    }

    public void setMsgBean(MsgBean msgBean) {
        this.msgBean = msgBean;
    }

}
