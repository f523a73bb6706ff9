/*
 * Holds one chat message as a MsgBean subtype. It keeps addressing and send data, the raw Content
 * string, a set of fields unpacked from that string, and local state such as voice, send and hint
 * status. Calling setContent parses the string as JSON into a temporary MsgBean and copies its
 * text, mention, reply, image, file, user and call-time values into this bean's own fields, so
 * those getters reflect the last content set. The full constructor assigns every field directly
 * and does not parse content, so a caller building from stored values must pass the unpacked
 * fields itself. getTransport and getIsForward read and write the same forward flag.
 */
package com.belrofen.db.bean;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.belrofen.bean.CallMsgBody;
import com.belrofen.chatinput.commons.models.IMessage;

import java.util.Date;

public class NavMsgBean extends MsgBean {
    private static final long serialVersionUID = 1L;
    private long ToUserId;//对方的ID
    private long ToGroupId;//群的ID
    /**
     * Boxed Long, so this id can be null, while the other ids are primitives that default to 0.
     */
    private Long MsgId;

    private String MsgId2;//唯一消息id
    private long SendSerialNo;//发送串号
    private long FromUserId;//发送者ID
    private long FromGroupId;//群组ID

    private int MsgType;//消息类型
    private String Content;//消息主体

    private String SendTime;
    private long SendTicks;

    /**
     * Filled from Content by setContent, or directly by setText or the full constructor.
     */
    private String Text;
    private String AtUserIds;
    private long ReplayMsgId;//回复的消息ID
    private String SmallImage;//小图
    private String MiddleImage;//中图
    private String LargeImage;//大图
    private String FileSize;//文件大小
    private String File;//文件
    /**
     * setContent does not assign LocalFile, so a local path set here survives a later content
     * update.
     */
    private String LocalFile;//本地文件地址
    private String FileType;
    private String FileName;//文件名称


    //有关个人
    private long UserId;
    private String UserNickname;
    private String UserSmallPhoto;
    /**
     * Parsed from Content with the yyyy-MM-dd HH:mm:ss date pattern that setContent configures on
     * Gson.
     */
    private Date CallTime;
    private CallMsgBody callMsgBody;
    private int callStatus;

    //好友相关
    private int friendUserId;
    private String applyRemark;
    private boolean isReceive;


    /**
     * Backs both setTransport and setIsForward, so both accessor pairs read and write this one
     * field, starting at 0.
     */
    private int isForward = 0;//是否是转发的
    private int dealStatus;
    // 语音读取状态
    private int voiceStatus = 1;
    // 消息状态(发送状态)
    private int messageStatus = IMessage.MessageStatus.CREATED.ordinal();
    // 是否为提示类型的消息
    private int isHint = 0;
    private String hintText;

    @Override
    public long getToUserId() {
        return ToUserId;
    }

    @Override
    public void setToUserId(long toUserId) {
        ToUserId = toUserId;
    }

    @Override
    public long getToGroupId() {
        return ToGroupId;
    }

    @Override
    public void setToGroupId(long toGroupId) {
        ToGroupId = toGroupId;
    }

    @Override
    public Long getMsgId() {
        return MsgId;
    }

    @Override
    public void setMsgId(Long msgId) {
        MsgId = msgId;
    }

    public String getMsgId2() {
        return MsgId2;
    }

    public void setMsgId2(String msgId2) {
        MsgId2 = msgId2;
    }

    @Override
    public long getSendSerialNo() {
        return SendSerialNo;
    }

    @Override
    public void setSendSerialNo(long sendSerialNo) {
        SendSerialNo = sendSerialNo;
    }

    @Override
    public long getFromUserId() {
        return FromUserId;
    }

    @Override
    public void setFromUserId(long fromUserId) {
        FromUserId = fromUserId;
    }

    public long getFromGroupId() {
        return FromGroupId;
    }

    public void setFromGroupId(long fromGroupId) {
        FromGroupId = fromGroupId;
    }

    @Override
    public int getMsgType() {
        return MsgType;
    }

    @Override
    public void setMsgType(int msgType) {
        MsgType = msgType;
    }

    @Override
    public String getContent() {
        return Content;
    }

    /**
     * Stores the raw string first, then, when it is neither null nor empty, parses it with a new
     * Gson and overwrites fourteen unpacked fields with the parsed values.
     */
    @Override
    public void setContent(String content) {
        Content = content;
        // For null or an empty string only Content changes, so previously unpacked fields such as
        // Text and the images keep their old values.
        if (!TextUtils.isEmpty(content)) {
            // Gson reads date values with the pattern yyyy-MM-dd HH:mm:ss; text that is not valid
            // JSON makes fromJson throw after Content has already been assigned.
            MsgBean msgBean = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create().fromJson(content, MsgBean.class);
            setText(msgBean.getText());
            setAtUserIds(msgBean.getAtUserIds());
            // The reply id comes from getReplyMsgId on the parsed bean and is stored through
            // setReplayMsgId.
            setReplayMsgId(msgBean.getReplyMsgId());
            setSmallImage(msgBean.getSmallImage());
            setMiddleImage(msgBean.getMiddleImage());
            setLargeImage(msgBean.getLargeImage());
            setFileSize(msgBean.getFileSize());
            setFile(msgBean.getFile());
            setFileType(msgBean.getFileType());
            setFileName(msgBean.getFileName());
            // Sender profile fields and the call time are overwritten as well, even when this bean
            // already held values for them.
            setUserId(msgBean.getUserId());
            setUserNickname(msgBean.getUserNickname());
            setUserSmallPhoto(msgBean.getUserSmallPhoto());
            setCallTime(msgBean.getCallTime());
        }
    }

    @Override
    public String getSendTime() {
        return SendTime;
    }

    @Override
    public void setSendTime(String sendTime) {
        SendTime = sendTime;
    }

    @Override
    public long getSendTicks() {
        return SendTicks;
    }

    @Override
    public void setSendTicks(long sendTicks) {
        SendTicks = sendTicks;
    }

    @Override
    public String getText() {
        return Text;
    }

    @Override
    public void setText(String text) {
        Text = text;
    }

    @Override
    public String getAtUserIds() {
        return AtUserIds;
    }

    @Override
    public void setAtUserIds(String atUserIds) {
        AtUserIds = atUserIds;
    }

    public long getReplayMsgId() {
        return ReplayMsgId;
    }

    /**
     * setContent calls this with the reply id read from the parsed bean.
     */
    public void setReplayMsgId(long replayMsgId) {
        ReplayMsgId = replayMsgId;
    }

    @Override
    public String getSmallImage() {
        return SmallImage;
    }

    @Override
    public void setSmallImage(String smallImage) {
        SmallImage = smallImage;
    }

    @Override
    public String getMiddleImage() {
        return MiddleImage;
    }

    @Override
    public void setMiddleImage(String middleImage) {
        MiddleImage = middleImage;
    }

    @Override
    public String getLargeImage() {
        return LargeImage;
    }

    @Override
    public void setLargeImage(String largeImage) {
        LargeImage = largeImage;
    }

    @Override
    public String getFileSize() {
        return FileSize;
    }

    @Override
    public void setFileSize(String fileSize) {
        FileSize = fileSize;
    }

    @Override
    public String getFile() {
        return File;
    }

    @Override
    public void setFile(String file) {
        File = file;
    }

    @Override
    public String getLocalFile() {
        return LocalFile;
    }

    @Override
    public void setLocalFile(String localFile) {
        LocalFile = localFile;
    }

    @Override
    public String getFileType() {
        return FileType;
    }

    @Override
    public void setFileType(String fileType) {
        FileType = fileType;
    }

    @Override
    public String getFileName() {
        return FileName;
    }

    @Override
    public void setFileName(String fileName) {
        FileName = fileName;
    }

    @Override
    public long getUserId() {
        return UserId;
    }

    @Override
    public void setUserId(long userId) {
        UserId = userId;
    }

    @Override
    public String getUserNickname() {
        return UserNickname;
    }

    @Override
    public void setUserNickname(String userNickname) {
        UserNickname = userNickname;
    }

    @Override
    public String getUserSmallPhoto() {
        return UserSmallPhoto;
    }

    @Override
    public void setUserSmallPhoto(String userSmallPhoto) {
        UserSmallPhoto = userSmallPhoto;
    }

    @Override
    public Date getCallTime() {
        return CallTime;
    }

    @Override
    public void setCallTime(Date callTime) {
        CallTime = callTime;
    }

    @Override
    public int getFriendUserId() {
        return friendUserId;
    }

    @Override
    public void setFriendUserId(int friendUserId) {
        this.friendUserId = friendUserId;
    }

    @Override
    public String getApplyRemark() {
        return applyRemark;
    }

    @Override
    public void setApplyRemark(String applyRemark) {
        this.applyRemark = applyRemark;
    }

    @Override
    public boolean getIsReceive() {
        return isReceive;
    }

    @Override
    public void setIsReceive(boolean receive) {
        isReceive = receive;
    }

    /**
     * Returns the same isForward field that getIsForward returns.
     */
    @Override
    public int getTransport() {
        return isForward;
    }

    @Override
    public void setTransport(int isForward) {
        this.isForward = isForward;
    }

    @Override
    public int getDealStatus() {
        return dealStatus;
    }

    @Override
    public void setDealStatus(int dealStatus) {
        this.dealStatus = dealStatus;
    }

    @Override
    public int getVoiceStatus() {
        return voiceStatus;
    }

    @Override
    public void setVoiceStatus(int voiceStatus) {
        this.voiceStatus = voiceStatus;
    }

    @Override
    public int getMessageStatus() {
        return messageStatus;
    }

    /**
     * The value is an ordinal of IMessage.MessageStatus, so reordering that enum's constants would
     * change what stored values mean.
     */
    @Override
    public void setMessageStatus(int messageStatus) {
        this.messageStatus = messageStatus;
    }

    @Override
    public int getIsHint() {
        return isHint;
    }

    @Override
    public void setIsHint(int isHint) {
        this.isHint = isHint;
    }

    @Override
    public String getHintText() {
        return hintText;
    }

    @Override
    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    /**
     * Same field as getTransport and setTransport; a write through either pair is visible through
     * the other.
     */
    public int getIsForward() {
        return isForward;
    }

    public void setIsForward(int isForward) {
        this.isForward = isForward;
    }

    /**
     * Assigns every field verbatim. Unlike setContent it does not parse content, so Text and the
     * other unpacked fields take only the values passed in. callMsgBody and callStatus are not
     * parameters and stay null and 0.
     */
    public NavMsgBean(long toUserId, long toGroupId, Long msgId, String msgId2, long sendSerialNo, long fromUserId, long fromGroupId, int msgType, String content, String sendTime, long sendTicks, String text, String atUserIds, long replayMsgId, String smallImage, String middleImage, String largeImage, String fileSize, String file, String localFile, String fileType, String fileName, long userId, String userNickname, String userSmallPhoto, Date callTime, int friendUserId, String applyRemark, boolean isReceive, int isForward, int dealStatus, int voiceStatus, int messageStatus, int isHint, String hintText) {
        ToUserId = toUserId;
        ToGroupId = toGroupId;
        MsgId = msgId;
        MsgId2 = msgId2;
        SendSerialNo = sendSerialNo;
        FromUserId = fromUserId;
        FromGroupId = fromGroupId;
        MsgType = msgType;
        Content = content;
        SendTime = sendTime;
        SendTicks = sendTicks;
        Text = text;
        AtUserIds = atUserIds;
        ReplayMsgId = replayMsgId;
        SmallImage = smallImage;
        MiddleImage = middleImage;
        LargeImage = largeImage;
        FileSize = fileSize;
        File = file;
        LocalFile = localFile;
        FileType = fileType;
        FileName = fileName;
        UserId = userId;
        UserNickname = userNickname;
        UserSmallPhoto = userSmallPhoto;
        CallTime = callTime;
        this.friendUserId = friendUserId;
        this.applyRemark = applyRemark;
        this.isReceive = isReceive;
        this.isForward = isForward;
        this.dealStatus = dealStatus;
        this.voiceStatus = voiceStatus;
        this.messageStatus = messageStatus;
        this.isHint = isHint;
        this.hintText = hintText;
    }

    /**
     * Keeps the field initialisers, so a bean built this way starts with voiceStatus 1, isHint 0,
     * isForward 0 and messageStatus at the ordinal of CREATED.
     */
    public NavMsgBean() {
    }
}
