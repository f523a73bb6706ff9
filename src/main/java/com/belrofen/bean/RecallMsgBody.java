/*
 * Holds one long, RecallMsgId, which is 0 until it is set.
 */
package com.belrofen.bean;

public class RecallMsgBody {
    private long RecallMsgId;

    public long getRecallMsgId() {
        return RecallMsgId;
    }

    public void setRecallMsgId(long recallMsgId) {
        RecallMsgId = recallMsgId;
    }
}
