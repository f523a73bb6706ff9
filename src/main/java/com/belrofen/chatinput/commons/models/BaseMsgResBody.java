package com.belrofen.chatinput.commons.models;

import java.io.Serializable;

/**
 * Common base of the outgoing message bodies: the JSON of the message being replied to, sent as
 * the body's ReplySourceMsg field.
 */
public class BaseMsgResBody implements Serializable {
    private String ReplySourceMsg;

    public String getReplySourceMsg() {
        return ReplySourceMsg;
    }

    public void setReplySourceMsg(String replySourceMsg) {
        ReplySourceMsg = replySourceMsg;
    }
}
