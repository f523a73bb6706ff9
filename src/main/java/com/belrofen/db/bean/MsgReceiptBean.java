/*
 * Holds one message receipt: the message id as a string, the sender and group ids, the delivered
 * and read times in ticks, and whether decryption failed. The full constructor does not take
 * MsgType, so it stays 0 until setMsgType is called.
 */
package com.belrofen.db.bean;

import java.io.Serializable;

/**
 * 消息回执
 */

public class MsgReceiptBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Boxed, so it can be null until a value is assigned.
     */
    private Long Id;
    /**
     * A string here, while MsgBean keeps its id as a Long.
     */
    private String MsgId;
    private long FromUserId;
    private long ToGroupId;
    private long DeliveredTicks;
    private long ReadTicks;
    private boolean DecryptFailed;
    private int MsgType;

    /**
     * Sets every field except MsgType.
     */
    public MsgReceiptBean(Long id, String msgId, long fromUserId, long toGroupId, long deliveredTicks, long readTicks, boolean decryptFailed) {
        Id = id;
        MsgId = msgId;
        FromUserId = fromUserId;
        ToGroupId = toGroupId;
        DeliveredTicks = deliveredTicks;
        ReadTicks = readTicks;
        DecryptFailed = decryptFailed;
    }

    public MsgReceiptBean() {
    }

    public Long getId() {
        return Id;
    }

    public void setId(Long id) {
        Id = id;
    }

    public String getMsgId() {
        return MsgId;
    }

    public void setMsgId(String msgId) {
        MsgId = msgId;
    }

    public long getFromUserId() {
        return FromUserId;
    }

    public void setFromUserId(long fromUserId) {
        FromUserId = fromUserId;
    }

    public long getToGroupId() {
        return ToGroupId;
    }

    public void setToGroupId(long toGroupId) {
        ToGroupId = toGroupId;
    }

    public long getDeliveredTicks() {
        return DeliveredTicks;
    }

    public void setDeliveredTicks(long deliveredTicks) {
        DeliveredTicks = deliveredTicks;
    }

    public long getReadTicks() {
        return ReadTicks;
    }

    public void setReadTicks(long readTicks) {
        ReadTicks = readTicks;
    }

    public boolean isDecryptFailed() {
        return DecryptFailed;
    }

    public void setDecryptFailed(boolean decryptFailed) {
        DecryptFailed = decryptFailed;
    }

    /**
     * Returns the same field as isDecryptFailed.
     */
    public boolean getDecryptFailed() {
        return DecryptFailed;
    }

    public int getMsgType() {
        return MsgType;
    }

    public void setMsgType(int msgType) {
        MsgType = msgType;
    }
}
