package com.belrofen.chatinput.commons.models;

import com.belrofen.db.bean.MsgBean;

import java.util.HashMap;

/**
 * A message shown in the chat list. getType() holds a MessageType ordinal, which is also the
 * list's view type.
 */
public interface IMessage {

    /**
     * View types of the chat list: SEND_ items are drawn on the right, RECEIVE_ items on the left.
     */
    enum MessageType {
        EVENT,
        SEND_TEXT,
        RECEIVE_TEXT,
        SEND_IMAGE,
        RECEIVE_IMAGE,
        SEND_VOICE,
        RECEIVE_VOICE,
        SEND_VIDEO,
        RECEIVE_VIDEO,
        SEND_FILE,
        RECEIVE_FILE,
        SEND_CARD,
        RECEIVE_CARD,
        SEND_CALL,
        RECEIVE_CALL
    }

    /**
     * The ordinals are the values MsgBean stores in its messageStatus column
     * (MyMessageUtil.getEnumType maps 1..8 and 10 back to these constants). SEND_READ (9) is not
     * stored by the app; it keeps DECREPT_FAILED at 10.
     */
    enum MessageStatus {
        CREATED,
        SEND_GOING,
        SEND_SUCCEED,
        SEND_FAILED,
        SEND_DRAFT,
        RECEIVE_GOING,
        RECEIVE_SUCCEED,
        RECEIVE_FAILED,
        RECEIVE_READ,
        SEND_READ,
        DECREPT_FAILED
    }

    String getMsgId();

    IUser getFromUser();

    String getTimeString();

    int getType();

    MessageStatus getMessageStatus();

    String getText();

    String getMediaFilePath();

    long getDuration();

    int getProgress();

    HashMap<String, String> getExtras();

    String getHintText();

    boolean getAutoDel();

    boolean getIsReceive();

    long getSendTicks();

    MsgBean getMsgBean();

    ReplySourceMsgBody getReplySourceMsgBody();

    UserCardReqBody getUserCardBean();

    String getLargeImage();

    String getSmallImage();

    String getLocalPath();

    String getFileName();

    String getFileSize();

    String getFileType();

    int getSendStatus();

    int getDealStatus();

    boolean isPlayNextVoice();

    boolean isTransport();

    boolean isSelect();

    void setSelect(boolean select);

    int getGifImageWith();

    int getGifImageHeight();

    int getItemWith();

    void setItemWith(int itemWith);
}
