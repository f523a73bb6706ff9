/*
 * Carries a MsgBean and text exactly as BaseMsgEvent does; only its type sets it apart.
 */
package com.belrofen.Message;

import com.belrofen.db.bean.MsgBean;

import java.io.Serializable;

public class CallMsgEvent extends BaseMsgEvent implements Serializable {
    private static final long serialVersionUID = 1L;

    public CallMsgEvent(MsgBean msgBean, String msg) {
        super(msgBean, msg);
    }
}
