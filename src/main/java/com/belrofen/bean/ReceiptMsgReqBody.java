/*
 * Adds a maximum viewed message id and a SendIds string to the fields inherited from
 * BaseMsgResBody; both are kept as text, and their format is neither parsed nor validated.
 */
package com.belrofen.bean;

import com.belrofen.chatinput.commons.models.BaseMsgResBody;

public class ReceiptMsgReqBody extends BaseMsgResBody {
    private String MaxViewedMsgId;
    private String SendIds;

    public String getMaxViewedMsgId() {
        return MaxViewedMsgId;
    }

    public void setMaxViewedMsgId(String maxViewedMsgId) {
        MaxViewedMsgId = maxViewedMsgId;
    }

    public String getSendIds() {
        return SendIds;
    }

    public void setSendIds(String sendIds) {
        SendIds = sendIds;
    }
}
