/*
 * Group message event with a public type field; SHOW_ACCEPT_NUMBER is the only named type.
 */
package com.belrofen.Message;

import com.belrofen.db.bean.MsgBean;

import java.io.Serializable;

public class GroupMsgEvent extends BaseMsgEvent implements Serializable {
    private static final long serialVersionUID = 1L;
    public int type;
    public static int SHOW_ACCEPT_NUMBER = 1;

    public GroupMsgEvent(MsgBean msgBean, String msg, int type) {
        super(msgBean, msg);
        this.type = type;
    }

    public GroupMsgEvent(int type) {
        this.type = type;
    }
    /**
     * Leaves type at 0, which differs from SHOW_ACCEPT_NUMBER.
     */
    public GroupMsgEvent(MsgBean msgBean, String msg) {
        super(msgBean, msg);
    }
}
