/*
 * Names one message by a String id, together with a friend id and a group id as longs, on top of
 * whatever SendQueueBody adds; unset ids stay 0.
 */
package com.belrofen.bean;

public class AutoDelMsgBody extends SendQueueBody {
    private String MsgId;
    private long FriendUserId;
    private long GroupId;

    public String getMsgId() {
        return MsgId;
    }

    public void setMsgId(String msgId) {
        MsgId = msgId;
    }

    public long getFriendUserId() {
        return FriendUserId;
    }

    public void setFriendUserId(long friendUserId) {
        FriendUserId = friendUserId;
    }

    public long getGroupId() {
        return GroupId;
    }

    public void setGroupId(long groupId) {
        GroupId = groupId;
    }
}
