/*
 * Extends BaseMsgResBody with a Text string and an int Transport, both with plain accessors; Text
 * is null and Transport is 0 until set.
 */
package com.belrofen.bean;

import com.belrofen.chatinput.commons.models.BaseMsgResBody;

public class TextMsgReqBody extends BaseMsgResBody {
    private String Text;
    private int Transport;

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        this.Text = text;
    }

    public int getTransport() {
        return Transport;
    }

    public void setTransport(int transport) {
        Transport = transport;
    }
}
