/*
 * Holds one entry of the conversation list: the latest message's id, type, content, send time and
 * ticks, plus the unread count, mentioned user ids and direction. getKey turns the entry into a
 * key starting with 1_ for a user conversation or 2_ for a group conversation. compareTo orders
 * entries against ConversationBean values by SendTicks, with type 100 last.
 */
package com.belrofen.db.bean;

import java.io.Serializable;

/**
 * 会话页签信息
 */

public class NavConversationBean implements Comparable<ConversationBean>, Serializable {
    private static final long serialVersionUID = 1L;

    private Long MsgId;
    private long FromUserId;
    private long FromGroupId;
    private int MsgType;
    private String Content;
    private String SendTime;
    private long SendTicks;
    private int Unread;
    /**
     * Null unless set, unlike MsgBean, whose AtUserIds starts as an empty string.
     */
    private String AtUserIds;
    /**
     * Defaults to true for the no-arg constructor; the full constructor overwrites it.
     */
    private boolean isReceive = true;
    private boolean isTop;
    private boolean isHarassFree;
    private boolean hadFetchFriend;
    /**
     * Public and outside both constructors, so callers set it directly.
     */
    public boolean isSelected;//是否选中

    public NavConversationBean() {
    }

    public NavConversationBean(Long msgId, long fromUserId, long fromGroupId,
                               int msgType, String content, String sendTime,
                               long sendTicks, int unread, String atUserIds, boolean isReceive) {
        MsgId = msgId;
        FromUserId = fromUserId;
        FromGroupId = fromGroupId;
        MsgType = msgType;
        Content = content;
        SendTime = sendTime;
        SendTicks = sendTicks;
        Unread = unread;
        AtUserIds = atUserIds;
        this.isReceive = isReceive;
    }

    /**
     * A positive FromUserId gives 1_ plus that id; zero or a negative id falls back to the group
     * id. FromUserId 42 gives 1_42, and FromUserId 0 with FromGroupId 7 gives 2_7.
     */
    public String getKey(){
        if (getFromUserId()>0){
            return "1_"+getFromUserId();
        }else {
            return "2_"+getFromGroupId();
        }
    }

    /**
     * When both or neither are type 100, order is by the sign of the SendTicks difference. A
     * type-100 receiver compares greater. When only the other side is type 100 the result is -1.
     */
    @Override
    public int compareTo(ConversationBean o) {
        if ((getMsgType() == 100 && o.getMsgType() == 100) ||
                (getMsgType() != 100 && o.getMsgType() != 100)) {
            // The long difference is reduced to -1, 0 or 1 by its sign rather than cast to int,
            // which would drop its high bits.
            long result = getSendTicks() - o.getSendTicks();
            if (result > 0) {
                return 1;
            } else if (result == 0) {
                return 0;
            } else {
                return -1;
            }
        }
        // Reached only when exactly one side is type 100.
        if (getMsgType() == 100) {
            return 1;
        }
        return -1;
    }

    public Long getMsgId() {
        return MsgId;
    }

    public void setMsgId(Long msgId) {
        MsgId = msgId;
    }

    public long getFromUserId() {
        return FromUserId;
    }

    public void setFromUserId(long fromUserId) {
        FromUserId = fromUserId;
    }

    public long getFromGroupId() {
        return FromGroupId;
    }

    public void setFromGroupId(long fromGroupId) {
        FromGroupId = fromGroupId;
    }

    public int getMsgType() {
        return MsgType;
    }

    public void setMsgType(int msgType) {
        MsgType = msgType;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getSendTime() {
        return SendTime;
    }

    public void setSendTime(String sendTime) {
        SendTime = sendTime;
    }

    public long getSendTicks() {
        return SendTicks;
    }

    public void setSendTicks(long sendTicks) {
        SendTicks = sendTicks;
    }

    public int getUnread() {
        return Unread;
    }

    public void setUnread(int unread) {
        Unread = unread;
    }

    public String getAtUserIds() {
        return AtUserIds;
    }

    public void setAtUserIds(String atUserIds) {
        AtUserIds = atUserIds;
    }

    public boolean getIsReceive() {
        return isReceive;
    }

    public void setIsReceive(boolean receive) {
        isReceive = receive;
    }
}
