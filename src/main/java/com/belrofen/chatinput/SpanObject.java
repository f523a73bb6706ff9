package com.belrofen.chatinput;

/**
 * One clickable span found in a message text: the matched text, its start index and its kind
 * (1 URL, 2 mobile number, 3 landline number).
 */
public class SpanObject {
    private final String msg;
    private final int position;
    private final int type;

    public SpanObject(String msg, int position, int type) {
        this.msg = msg;
        this.position = position;
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }
}
