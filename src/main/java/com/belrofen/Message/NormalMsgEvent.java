/*
 * Event carrying a MsgBean and source tag; msgType is copied at construction, so later changes to
 * the bean leave it unchanged.
 */
package com.belrofen.Message;

import com.belrofen.db.bean.MsgBean;

import java.io.Serializable;

public class NormalMsgEvent extends BaseMsgEvent implements Serializable {
    private static final long serialVersionUID = 1L;
    private int msgType;
    public NormalMsgEvent(MsgBean msgBean, String from) {
        super(msgBean, from);
        msgType = msgBean.getMsgType();
    }

    public int getMsgType() {
        return msgType;
    }
}
