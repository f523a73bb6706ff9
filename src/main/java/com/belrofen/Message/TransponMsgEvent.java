/*
 * Event that carries a MsgBean and a duration; it overrides the BaseMsgEvent accessors to keep the
 * bean in this class's own field.
 */
package com.belrofen.Message;

import com.belrofen.db.bean.MsgBean;

import java.io.Serializable;

/**
 * 消息转发
 */
public class TransponMsgEvent extends BaseMsgEvent implements Serializable {
    private static final long serialVersionUID = 9040961163326222132L;
    private MsgBean mMsgBean;
    private long duration;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public MsgBean getMsgBean() {
        return mMsgBean;
    }

    @Override
    public void setMsgBean(MsgBean msgBean) {
        this.mMsgBean = msgBean;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
