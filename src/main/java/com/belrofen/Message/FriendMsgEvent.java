/*
 * Friend-related message event whose public type field tells which friend action happened, using
 * the TYPE_ constants; a FriendBean can be attached afterwards through its setter.
 */
package com.belrofen.Message;

import com.belrofen.db.bean.FriendBean;
import com.belrofen.db.bean.MsgBean;

import java.io.Serializable;

public class FriendMsgEvent extends BaseMsgEvent implements Serializable {
    private static final long serialVersionUID = 1L;

    public static int TYPE_FRIEND_APPLY = 1;
    public static int TYPE_IGNORE_APPLY = 2;
    public static int TYPE_ACCEPT_APPLY = 3;
    public static int TYPE_ACCEPT_BY_UESR = 4;
    /**
     * Stays 0, which matches none of the TYPE_ constants, when the two-argument constructor is
     * used.
     */
    public int type;
    private FriendBean friendBean;

    public FriendMsgEvent(MsgBean msgBean, String msg) {
        super(msgBean, msg);
    }

    /**
     * Builds an event with only a type; the MsgBean and text stay null.
     */
    public FriendMsgEvent(int type) {
        this.type = type;
    }
    public FriendMsgEvent(MsgBean msgBean, String msg, int type) {
        super(msgBean, msg);
        this.type = type;
    }


    public FriendBean getFriendBean() {
        return friendBean;
    }

    public void setFriendBean(FriendBean friendBean) {
        this.friendBean = friendBean;
    }
}
