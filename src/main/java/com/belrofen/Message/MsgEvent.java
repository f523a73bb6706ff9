package com.belrofen.Message;

import com.belrofen.db.bean.MsgBean;

import java.io.Serializable;

/**
 * 消息发送状态更新的Event。
 * Its own class beside the other BaseMsgEvent kinds, so that subscribers of MsgEvent don't also
 * get FileMsgEvent, CallMsgEvent and the rest (EventBus delivers an event to the subscribers of
 * its superclasses).
 */
public class MsgEvent extends BaseMsgEvent implements Serializable {
    private static final long serialVersionUID = 1L;

    public MsgEvent(MsgBean msgBean, String msg) {
        super(msgBean, msg);
    }
}
