/*
 * Same MsgBean and text payload as BaseMsgEvent, under a type of its own, distinct from
 * CallMsgEvent.
 */
package com.belrofen.Message;

import com.belrofen.db.bean.MsgBean;

import java.io.Serializable;

public class CallMsgRefreshEvent extends BaseMsgEvent implements Serializable {
    private static final long serialVersionUID = 1L;

    public CallMsgRefreshEvent(MsgBean msgBean, String msg) {
        super(msgBean, msg);
    }
}
