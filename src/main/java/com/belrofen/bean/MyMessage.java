/*
 * Adapts one chat message to the IMessage interface of the chat input models, keeping its type,
 * text, sender, media paths, image references, file details, status values and display flags in
 * mutable fields. Most getters override IMessage while their setters exist only here, so code that
 * builds a message fills it through this class and code that displays it reads it through the
 * interface. An id is generated at construction and can be replaced later, and toString renders
 * the whole object as JSON with Gson.
 */
package com.belrofen.bean;

import com.google.gson.Gson;
import com.belrofen.chatinput.commons.models.IMessage;
import com.belrofen.chatinput.commons.models.IUser;
import com.belrofen.chatinput.commons.models.ReplySourceMsgBody;
import com.belrofen.chatinput.commons.models.UserCardReqBody;
import com.belrofen.db.bean.MsgBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.UUID;

public class MyMessage implements IMessage, Serializable {
    /**
     * Fixes the Java serialization id, so serialized copies stay readable after compatible field
     * changes; Gson skips it because it is static.
     */
    private static final long serialVersionUID = -4856548112409382406L;
    /**
     * Random at construction and overwritten by setMyMessageId; exposed only as a decimal string
     * through getMsgId.
     */
    private long id;
    private UserCardReqBody userCardReqBody;
    private ReplySourceMsgBody replySourceMsgBody;
    private String fileName;
    private String fileSize;
    private String fileType;
    private int type;
    private String text;
    private String contentFile;
    /**
     * Typed as the IUser interface, so Java serialization succeeds only when the object stored
     * here is itself serializable; the same holds for mMsgBean, userCardReqBody and
     * replySourceMsgBody.
     */
    private IUser user;
    private long duration;
    private String hintText;
    private String timeString;
    /**
     * Starts at -1, so getProgress reports -1 until setProgress is first called.
     */
    private int progress = -1;
    private IMessage.MessageStatus mMessageStatus;
    private MsgBean mMsgBean;
    private boolean isPlayNextVoice;
    private boolean autoDel;
    private long SendTicks;
    private long MsgBeanId;
    private boolean isReceive;
    private String largeImage;
    private String smallImage;
    private String localPath;
    private int sendStatus;
    /**
     * Starts at 1, which getDealStatus returns until setDealStatus changes it.
     */
    private int dealStatus = 1;
    private boolean isSelect;
    private boolean transport;
    private int gifImageWith;
    private int gifImageHeight;
    private boolean isFavorite = false;
    private int itemWith = 0;

    public MyMessage(String text, int type) {
        this.text = text;
        this.type = type;
        // UUID.randomUUID sets the variant bits so that the top bit of the low half is always 1.
        // The id is therefore always negative, with 62 random bits, and two messages are very
        // unlikely, but not certain, to get different ids.
        this.id = UUID.randomUUID().getLeastSignificantBits();
    }

    @Override
    public String getLocalPath() {
        return localPath;
    }

    @Override
    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    @Override
    public boolean isPlayNextVoice() {
        return isPlayNextVoice;
    }

    public void setPlayNextVoice(boolean playNextVoice) {
        isPlayNextVoice = playNextVoice;
    }

    public void setDealStatus(int dealStatus) {
        this.dealStatus = dealStatus;
    }

    @Override
    public int getDealStatus() {
        return dealStatus;
    }

    @Override
    public String getSmallImage() {
        return smallImage;
    }

    public void setSmallImage(String smallImage) {
        this.smallImage = smallImage;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    @Override
    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    @Override
    public MsgBean getMsgBean() {
        return mMsgBean;
    }

    public void setMsgBean(MsgBean msgBean) {
        this.mMsgBean = msgBean;
    }

    @Override
    public long getSendTicks() {
        return SendTicks;
    }

    @Override
    public ReplySourceMsgBody getReplySourceMsgBody() {
        return replySourceMsgBody;
    }

    public void setReplySourceMsgBody(ReplySourceMsgBody replySourceMsgBody) {
        this.replySourceMsgBody = replySourceMsgBody;
    }

    public void setSendTicks(long sendTicks) {
        SendTicks = sendTicks;
    }

    public long getMsgBeanId() {
        return MsgBeanId;
    }

    public void setMsgBeanId(long msgBeanId) {
        MsgBeanId = msgBeanId;
    }

    @Override
    public String getLargeImage() {
        return largeImage;
    }

    public void setLargeImage(String largeImage) {
        this.largeImage = largeImage;
    }

    public void setUserCardReqBody(UserCardReqBody userCardReqBody) {
        this.userCardReqBody = userCardReqBody;
    }

    @Override
    public UserCardReqBody getUserCardBean() {
        return userCardReqBody;
    }

    /**
     * String.valueOf renders the long in decimal, so an id of -42 gives "-42", and Long.parseLong
     * turns that back into the same value.
     */
    @Override
    public String getMsgId() {
        return String.valueOf(this.id);
    }

    /**
     * Replaces the generated id; getMsgId reflects the new value from then on.
     */
    public void setMyMessageId(long id) {
        this.id = id;
    }

    @Override
    public IUser getFromUser() {
        return this.user;
    }

    /**
     * Paired with getFromUser: the sender is stored under this name and read back under the
     * interface's name.
     */
    public void setUserInfo(IUser user) {
        this.user = user;
    }

    /**
     * Stores the path in contentFile, the field that getMediaFilePath returns; localPath is a
     * separate field with its own accessors.
     */
    public void setMediaFilePath(String contentFile) {
        this.contentFile = contentFile;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    @Override
    public String getHintText() {
        return hintText;
    }

    public void setTimeString(String timeString) {
        this.timeString = timeString;
    }

    @Override
    public String getTimeString() {
        return timeString;
    }

    @Override
    public boolean getAutoDel() {
        return autoDel;
    }

    @Override
    public boolean getIsReceive() {
        return isReceive;
    }

    @Override
    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public MessageStatus getMessageStatus() {
        return mMessageStatus;
    }

    public void setMessageStatus(MessageStatus messageStatus) {
        mMessageStatus = messageStatus;
    }

    @Override
    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String getMediaFilePath() {
        return this.contentFile;
    }

    /**
     * Always returns null, so code using the interface must handle a missing extras map.
     */
    @Override
    public HashMap<String, String> getExtras() {
        return null;
    }

    public void setAutoDel(boolean autoDel) {
        this.autoDel = autoDel;
    }

    public void setReceive(boolean receive) {
        isReceive = receive;
    }

    /**
     * Gson writes every non-static, non-transient field, nested objects included, so the string
     * can be long, and a reference cycle among those objects would recurse until the stack
     * overflows.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    @Override
    public boolean isTransport() {
        return transport;
    }

    public void setTransport(boolean transport) {
        this.transport = transport;
    }

    @Override
    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Selection and item width have setters declared by IMessage itself, so code holding only the
     * interface can change them.
     */
    @Override
    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public int getGifImageWith() {
        return gifImageWith;
    }

    @Override
    public int getGifImageHeight() {
        return gifImageHeight;
    }

    public void setGifImageWith(int gifImageWith) {
        this.gifImageWith = gifImageWith;
    }

    public void setGifImageHeight(int gifImageHeight) {
        this.gifImageHeight = gifImageHeight;
    }

    @Override
    public int getItemWith() {
        return itemWith;
    }

    @Override
    public void setItemWith(int itemWith) {
        this.itemWith = itemWith;
    }

    /**
     * Not part of IMessage, so code holding only the interface can neither read nor change the
     * favorite flag.
     */
    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
