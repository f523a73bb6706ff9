/*
 * Holds the three values of a recall request: a message id as a string, plus two long target ids,
 * one for a user and one for a group.
 */
package com.belrofen.bean;

public class RecallMsgReqBody {
    private String MsgId;
    private long ToUserId;
    private long ToGroupId;
    /**
     * This is the only constructor, so Java adds no no-arg one, and every instance starts with all
     * three values given; the setters can still change each one later.
     */
    public RecallMsgReqBody(String msgId, long toUserId, long toGroupId){
        MsgId=msgId;
        ToUserId=toUserId;
        ToGroupId=toGroupId;
    }
    public String getMsgId() {
        return MsgId;
    }

    public void setMsgId(String msgId) {
        MsgId = msgId;
    }

    public long getToUserId() {
        return ToUserId;
    }

    public void setToUserId(long toUserId) {
        ToUserId = toUserId;
    }

    public long getToGroupId() {
        return ToGroupId;
    }

    public void setToGroupId(long toGroupId) {
        ToGroupId = toGroupId;
    }
}
