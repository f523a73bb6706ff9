/*
 * Holds one chat message as a serializable record: ids, type, send time and ticks, delivery
 * status, and the raw JSON payload in Content, along with fields derived from that payload.
 * setContent parses Content with Gson into a temporary MsgBean and copies its media, file, user,
 * call-time, transport and reply fields. It then picks a typed body (user card, receipt, message
 * delete, auto-delete, conversation delete, call) by MsgType. Because that switch reads MsgType
 * and the final reply check reads ReplyMsgId, both should be set before setContent is called.
 * Other getters parse Content or ReplySourceMsg on demand, and compareTo orders by SendTicks with
 * type 100 after every other type.
 */
package com.belrofen.db.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belrofen.bean.AutoDelMsgBody;
import com.belrofen.bean.CallMsgBody;
import com.belrofen.bean.DeleteConversationBody;
import com.belrofen.bean.DeleteMsgsBody;
import com.belrofen.bean.MsgReceiptCallBean;
import com.belrofen.bean.NewFriendApplyBody;
import com.belrofen.bean.RecallMsgReqBody;
import com.belrofen.chatinput.commons.models.IMessage;
import com.belrofen.chatinput.commons.models.ReplySourceMsgBody;
import com.belrofen.chatinput.commons.models.UserCardReqBody;
import com.belrofen.crypt.JsonUtil;
import com.belrofen.network.quic.GsonHelper;
import com.belrofen.utils.StringUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.Date;

public class MsgBean implements Comparable<MsgBean>, Serializable {
    private static final long serialVersionUID = 1L;
    //消息自毁 不开启
    public static final int Auto_Del_No = 0;
    //消息自毁 开启
    public static final int Auto_Del_Yes = 1;
    //消息不加密
    public static final int Crypt_No = 0;
    //消息加密类型 默认
    public static final int Crypt_Default = 2;
    //消息加密类型 P2P
    public static final int Crypt_P2P = 1;
    //当前消息处于正常状态
    public static final int Send_Status_Normal = -1;
    //取消
    public static final int Send_Status_Cancel = 0;
    //发送成功 未送达
    public static final int Send_Status_Ok = 1;
    //发送成功 已送达
    public static final int Send_Status_Received = 2;
    //发送成功 已查看
    public static final int Send_Status_Viewed = 3;
    //解密失败
    public static final int Send_Status_Decrypt_Failed = 4;
    //自毁
    public static final int Send_Status_Auto_Del = 9;
    /**
     * Boxed, so it can be null, unlike the primitive id fields below that default to 0.
     */
    private Long MsgId;
    private long FromMsgId;
    private long ToUserId;
    private long ToGroupId;
    private long UserId;
    private long FromUserId;
    private int MsgType;
    /**
     * Raw JSON payload. setContent fills Text, the image and file fields, the user fields,
     * CallTime, Transport, ReplySourceMsg and the typed bodies from it.
     */
    private String Content;
    private String SendTime;
    private long SendTicks;
    private int AutoDel;
    private int callStatus;
    private int friendUserId;
    private String applyRemark;
    private int Aes;
    private int SendStatus;
    private String Text;
    private String SmallImage;
    private String MiddleImage;
    private String LargeImage;
    private int Width;
    private int Height;
    private String FileSize;
    private String File;
    private String FileType;
    private String FileName;
    private String FromUserNickname;
    private String FromUserPhotoUrl;
    private String ToGroupName;
    private String ToGroupPhotoUrl;
    private String UserNickname;
    private String UserSmallPhoto;
    private int IsSelf;
    private Date CallTime;
    /**
     * setContent overwrites this with the payload's value, which is 0 when the key is absent.
     */
    private int Transport = 0;
    private boolean isReceive;

    private int EncryptionType = 0;

    private int isHint = 0;
    private String hintText;
    /**
     * Stored as an ordinal of IMessage.MessageStatus, starting at CREATED, so the stored number
     * depends on the enum's declaration order.
     */
    private int messageStatus = IMessage.MessageStatus.CREATED.ordinal();
    /**
     * Defaults to 1. getCallBasicText treats the value 11 as its own case.
     */
    private int voiceStatus = 1;
    /**
     * A positive value marks this message as a reply. setContent checks it before parsing a reply
     * body from the payload.
     */
    private long ReplyMsgId;
    /**
     * JSON text of the replied-to message. When it is non-empty, getReplySourceMsgBody parses it
     * instead of using the body built from Content.
     */
    private String ReplySourceMsg;
    /**
     * Starts as an empty string for the no-arg constructor, but the full constructor assigns
     * whatever it is given, including null.
     */
    private String AtUserIds = "";
    private long SendSerialNo;

    /**
     * The typed bodies below are filled by setContent for matching MsgType values or by the lazy
     * getters. They are not transient, so toString output and Java serialization include them when
     * set.
     */
    private UserCardReqBody userCardReqBody;
    private DeleteMsgsBody deleteMsgsBody;
    private AutoDelMsgBody autoDelMsgBody;
    private DeleteConversationBody deleteConversationBody;
    private NewFriendApplyBody newFriendApplyBody;
    private CallMsgBody callMsgBody;
    private MsgReceiptCallBean receiptMsgBody;
    private int dealStatus;
    private ReplySourceMsgBody replySourceMsgBody;
    private String LocalFile;
    /**
     * Gson uses this constructor when setContent parses Content as a MsgBean, so field
     * initializers such as AtUserIds and messageStatus apply to keys absent from the JSON.
     */
    public MsgBean() {
    }

    /**
     * Assigns Content directly instead of calling setContent, so nothing is parsed. Width, Height
     * and the typed bodies keep their defaults, and FromMsgId, IsSelf and the sender and group
     * display names are left unset.
     */
    public MsgBean(long toUserId, long toGroupId, Long msgId, long sendSerialNo, long fromUserId, int msgType,
                   String content, String sendTime, long sendTicks, int autoDel, int aes, int sendStatus, String atUserIds,
                   long replyMsgId, String replySourceMsg, int friendUserId, String applyRemark, int transport, int encryptionType,
                   String text, String smallImage, String middleImage, String largeImage, String fileSize, String file,
                   String localFile, String fileType, String fileName, long userId, String userNickname, String userSmallPhoto,
                   Date callTime, boolean isReceive, int dealStatus, int voiceStatus, int messageStatus, int isHint, String hintText) {

        ToUserId = toUserId;
        ToGroupId = toGroupId;
        MsgId = msgId;
        SendSerialNo = sendSerialNo;
        FromUserId = fromUserId;
        MsgType = msgType;
        Content = content;
        SendTime = sendTime;
        SendTicks = sendTicks;
        AutoDel = autoDel;
        Aes = aes;
        SendStatus = sendStatus;
        AtUserIds = atUserIds;
        ReplyMsgId = replyMsgId;
        ReplySourceMsg = replySourceMsg;
        this.friendUserId = friendUserId;
        this.applyRemark = applyRemark;
        Transport = transport;
        EncryptionType = encryptionType;
        Text = text;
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
        this.isReceive = isReceive;
        this.dealStatus = dealStatus;
        this.voiceStatus = voiceStatus;
        this.messageStatus = messageStatus;
        this.isHint = isHint;
        this.hintText = hintText;
    }

    public long getFromUserId() {
        return FromUserId;
    }

    public void setFromUserId(long fromUserId) {
        FromUserId = fromUserId;
    }

    public int getMsgType() {
        return MsgType;
    }

    public void setMsgType(int msgType) {
        MsgType = msgType;
    }

    public String getContent() {
        return Content;
    }

    /**
     * Stores the payload and, when it is non-empty, parses it to overwrite the derived fields.
     * Null or empty content only replaces Content.
     */
    public void setContent(String content) {
        Content = content;
        if (!TextUtils.isEmpty(content)) {
            // The date pattern is the same one toString writes, so CallTime uses one format in
            // both directions.
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
            // Parses the whole payload as a MsgBean, so each JSON key named like a field fills
            // that field. Keys missing from the payload leave info's defaults, and those defaults
            // then overwrite this object's values below; for example, a payload without LargeImage
            // sets LargeImage to null.
            MsgBean info = gson.fromJson(content, MsgBean.class);

            setText(info.getText());
            setSmallImage(info.getSmallImage());
            setLargeImage(info.getLargeImage());
            setFileSize(info.getFileSize());
            setFile(info.getFile());
            setFileType(info.getFileType());
            setFileName(info.getFileName());
            setUserId(info.getUserId());
            setUserNickname(info.getUserNickname());
            setUserSmallPhoto(info.getUserSmallPhoto());
            setCallTime(info.getCallTime());
            setTransport(info.getTransport());
            setReplySourceMsg(info.getReplySourceMsg());
            // Chosen by MsgType at call time. A later setMsgType does not reparse, and types not
            // listed here get only the common fields copied above.
            switch (getMsgType()) {
                case 2://图片
                    this.setWidth(info.getWidth());
                    this.setHeight(info.getHeight());
                    break;
                case 6://用户卡片
                    // The card is read from the same top-level JSON object, not from a nested key;
                    // the same holds for each typed body below.
                    userCardReqBody = gson.fromJson(content, UserCardReqBody.class);
                    break;
                case 30://回执
                case 41:
                    receiptMsgBody = gson.fromJson(content, MsgReceiptCallBean.class);
                    break;
                case 31: //删除消息
                    this.deleteMsgsBody = gson.fromJson(content, DeleteMsgsBody.class);
                    break;
                case 32: //设置自毁时间
                    this.autoDelMsgBody = gson.fromJson(content, AutoDelMsgBody.class);
                    break;
                case 33: //删除所有消息
                    this.deleteConversationBody = gson.fromJson(content, DeleteConversationBody.class);
                    break;
                case 99: //通话
                case 100:
                case 101:
                case 102:
                    // If JsonUtil throws, the exception is only printed, callMsgBody keeps its
                    // earlier value, and Text keeps what was copied above.
                    try {
                        this.callMsgBody = JsonUtil.fromJson(content, CallMsgBody.class);
                        // The call body's text replaces the Text copied from the generic parse.
                        this.setText(callMsgBody.getText());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
            }
            // Runs for every type after the switch. ReplySourceMsg was just copied from the
            // payload, so this parses the payload itself only when ReplyMsgId is already positive
            // and the payload carries no ReplySourceMsg. For example, ReplyMsgId 5 with
            // {"Text":"ok"} gives a body parsed from {"Text":"ok"}.
            if (getReplyMsgId() > 0 && TextUtils.isEmpty(getReplySourceMsg())) {
                //回复源消息未单独保存时从内容中解析
                replySourceMsgBody = gson.fromJson(content, ReplySourceMsgBody.class);
            }
        }
    }

    /**
     * Replaces Content without parsing, so Text, the media fields and the typed bodies keep
     * whatever values they already hold.
     */
    public void setContentKeepOriginal(String content) {
        Content = content;
    }

    public String getSendTime() {
        return SendTime;
    }

    public void setSendTime(String sendTime) {
        SendTime = sendTime;
    }

    public long getSendTicks() {
        return SendTicks;
    }

    public void setSendTicks(long sendTicks) {
        SendTicks = sendTicks;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    public String getAtUserIds() {
        return AtUserIds;
    }

    public void setAtUserIds(String atUserIds) {
        AtUserIds = atUserIds;
    }

    public String getSmallImage() {
        return SmallImage;
    }

    public void setSmallImage(String smallImage) {
        SmallImage = smallImage;
    }

    public String getMiddleImage() {
        return MiddleImage;
    }

    public void setMiddleImage(String middleImage) {
        MiddleImage = middleImage;
    }

    public String getLargeImage() {
        return LargeImage;
    }

    public void setLargeImage(String largeImage) {
        LargeImage = largeImage;
    }

    public String getFileSize() {
        return FileSize;
    }

    public void setFileSize(String fileSize) {
        FileSize = fileSize;
    }

    public String getFile() {
        return File;
    }

    public void setFile(String file) {
        File = file;
    }

    public String getFileType() {
        return FileType;
    }

    public void setFileType(String fileType) {
        FileType = fileType;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public long getUserId() {
        return UserId;
    }

    public void setUserId(long userId) {
        UserId = userId;
    }

    public String getUserNickname() {
        return UserNickname;
    }

    public void setUserNickname(String userNickname) {
        UserNickname = userNickname;
    }

    public String getUserSmallPhoto() {
        return UserSmallPhoto;
    }

    public void setUserSmallPhoto(String userSmallPhoto) {
        UserSmallPhoto = userSmallPhoto;
    }

    public Date getCallTime() {
        return CallTime;
    }

    public void setCallTime(Date callTime) {
        CallTime = callTime;
    }

    public boolean getIsReceive() {
        return isReceive;
    }

    public void setIsReceive(boolean receive) {
        isReceive = receive;
    }

    public int getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(int messageStatus) {
        this.messageStatus = messageStatus;
    }

    public long getSendSerialNo() {
        return SendSerialNo;
    }

    public void setSendSerialNo(long sendSerialNo) {
        SendSerialNo = sendSerialNo;
    }

    public int getFriendUserId() {
        return friendUserId;
    }

    public void setFriendUserId(int friendUserId) {
        this.friendUserId = friendUserId;
    }

    public String getApplyRemark() {
        return applyRemark;
    }

    public void setApplyRemark(String applyRemark) {
        this.applyRemark = applyRemark;
    }

    public void setMsgId(Long msgId) {
        MsgId = msgId;
    }

    public Long getMsgId() {
        return MsgId;
    }

    public int getDealStatus() {
        return dealStatus;
    }

    public void setDealStatus(int dealStatus) {
        this.dealStatus = dealStatus;
    }

    /**
     * For type 1, joins getUserName(), which always returns "User", to the raw Content with an
     * underscore; every other type gets an empty string. Type 1 with Content abc gives User_abc.
     */
    public String getHint() {
        if (this.getMsgType() == 1) {
            return getUserName() + "_" + getContent();
        }
        return "";
    }

    public String getUserName() {
        return "User";
    }

    /**
     * Parses Content once and caches the result, but only for types 99, 100 and 102; type 101 gets
     * a body only through setContent. A parse failure is printed, and the method returns the
     * current field, which is null if nothing was parsed before.
     */
    public CallMsgBody getCallMsgBody() {
        if (callMsgBody == null && !TextUtils.isEmpty(getContent()) &&
                (getMsgType() == 100 || getMsgType() == 99 ||
                        getMsgType() == 102)) {
            try {
                callMsgBody = JsonUtil.fromJson(Content, CallMsgBody.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return callMsgBody;
    }

    /**
     * When both or neither message is type 100, the result is the sign of the SendTicks
     * difference; for example, ticks 10 against 7 give 1. Otherwise the type-100 side compares
     * greater, so an ascending sort puts it after every other type.
     */
    @Override
    public int compareTo(MsgBean o) {
        if ((getMsgType() == 100 && o.getMsgType() == 100) ||
                (getMsgType() != 100 && o.getMsgType() != 100)) {
            // The long difference is reduced to -1, 0 or 1 rather than cast to int, which would
            // drop its high bits.
            long result = getSendTicks() - o.getSendTicks();
            if (result > 0) {
                return 1;
            } else if (result == 0) {
                return 0;
            } else {
                return -1;
            }
        }

        // Reached only when exactly one side is type 100.
        if (getMsgType() == 100) {
            return 1;
        } else if (o.getMsgType() == 100) {
            return -1;
        }
        return -1;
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

    public int getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(int callStatus) {
        this.callStatus = callStatus;
    }

    public int getTransport() {
        return Transport;
    }

    public void setTransport(int transport) {
        Transport = transport;
    }

    @Override
    public String toString() {
        // Builds a new Gson on each call and writes every non-null field, typed bodies included,
        // as JSON with the same date pattern setContent reads.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        return gson.toJson(this);
    }

    public int getVoiceStatus() {
        return voiceStatus;
    }

    public void setVoiceStatus(int voiceStatus) {
        this.voiceStatus = voiceStatus;
    }

    public int getIsHint() {
        return isHint;
    }

    public void setIsHint(int isHint) {
        this.isHint = isHint;
    }

    public String getHintText() {
        return hintText;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    /**
     * Parses Content as RecallMsgReqBody on every call and converts its string MsgId with
     * Long.parseLong. A null or empty Content makes Gson return null, so the method returns 0; a
     * non-numeric id makes parseLong throw NumberFormatException. {"MsgId":"123"} gives 123.
     */
    public long getRecallMsgId() {
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        RecallMsgReqBody reqBody = gson.fromJson(Content, RecallMsgReqBody.class);
        if (reqBody != null) {
            return Long.parseLong(reqBody.getMsgId());
        } else {
            return 0;
        }
    }

    public String getLocalFile() {
        return LocalFile;
    }

    public void setLocalFile(String localFile) {
        LocalFile = localFile;
    }

    /**
     * Parses Content as NewGroupNameBody on each call. An empty string comes back only when the
     * whole parse is null; a payload without the NewGroupName key gives null.
     */
    public String getNewGroupName() {
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        NewGroupNameBody groupNameBody = gson.fromJson(Content, NewGroupNameBody.class);
        if (groupNameBody != null) {
            return groupNameBody.NewGroupName;
        } else {
            return "";
        }
    }

    public int getAutoDel() {
        return AutoDel;
    }

    public void setAutoDel(int autoDel) {
        AutoDel = autoDel;
    }

    public int getIsSelf() {
        return IsSelf;
    }

    public void setIsSelf(int self) {
        IsSelf = self;
    }

    /**
     * True only for types 100 and 102. Types 99 and 101, which setContent also parses as call
     * bodies, return false.
     */
    public boolean isCall() {
        return getMsgType() == 100 || getMsgType() == 102;
    }

    public int getAes() {
        return Aes;
    }

    public void setAes(int aes) {
        Aes = aes;
    }

    public int getSendStatus() {
        return SendStatus;
    }

    public void setSendStatus(int sendStatus) {
        SendStatus = sendStatus;
    }

    public long getReplyMsgId() {
        return ReplyMsgId;
    }

    public void setReplyMsgId(long replyMsgId) {
        ReplyMsgId = replyMsgId;
    }

    public long getFromMsgId() {
        return FromMsgId;
    }

    public void setFromMsgId(long fromMsgId) {
        FromMsgId = fromMsgId;
    }

    public UserCardReqBody getUserCardReqBody() {
        return userCardReqBody;
    }

    public void setUserCardReqBody(UserCardReqBody userCardReqBody) {
        this.userCardReqBody = userCardReqBody;
    }

    public DeleteMsgsBody getDeleteMsgsBody() {
        return deleteMsgsBody;
    }

    public void setDeleteMsgsBody(DeleteMsgsBody deleteMsgsBody) {
        this.deleteMsgsBody = deleteMsgsBody;
    }

    public AutoDelMsgBody getAutoDelMsgBody() {
        return autoDelMsgBody;
    }

    public void setAutoDelMsgBody(AutoDelMsgBody autoDelMsgBody) {
        this.autoDelMsgBody = autoDelMsgBody;
    }

    /**
     * Drops the last character of Content and appends the sender id as one more field and a
     * closing brace. For {"Text":"hi"} from user 42 the result is {"Text":"hi","FromUserId":42}.
     * Null or empty Content throws.
     */
    public String buildReplyContent() {
        return getContent().substring(0, getContent().length() - 1)
                + ",\"FromUserId\":" + getFromUserId() + "}";
    }

    /**
     * Whenever ReplySourceMsg is non-empty, it is reparsed on every call and stamped with
     * ReplyMsgId, replacing any body setContent built from Content. Otherwise the stored body,
     * possibly null, is returned as is.
     */
    public ReplySourceMsgBody getReplySourceMsgBody() {
        if (ReplySourceMsg != null && !TextUtils.isEmpty(ReplySourceMsg)) {
            replySourceMsgBody = GsonHelper.getInstance().getGson().fromJson(ReplySourceMsg, ReplySourceMsgBody.class);
            replySourceMsgBody.setMsgId(ReplyMsgId);
        }
        return replySourceMsgBody;
    }

    public String getReplySourceMsg() {
        return ReplySourceMsg;
    }

    public void setReplySourceMsg(String replySourceMsg) {
        ReplySourceMsg = replySourceMsg;
    }

    public DeleteConversationBody getDeleteConversationBody() {
        return deleteConversationBody;
    }

    public int getWidth() {
        return Width;
    }

    public void setWidth(int width) {
        Width = width;
    }

    public int getHeight() {
        return Height;
    }

    public void setHeight(int height) {
        Height = height;
    }

    /**
     * Read by getNewGroupName; the public field name matches the NewGroupName JSON key that Gson
     * binds to it.
     */
    public static class NewGroupNameBody {
        public String NewGroupName;
    }

    public String getFromUserNickname() {
        return FromUserNickname;
    }

    public void setFromUserNickname(String fromUserNickname) {
        FromUserNickname = fromUserNickname;
    }

    public String getFromUserPhotoUrl() {
        return FromUserPhotoUrl;
    }

    public void setFromUserPhotoUrl(String fromUserPhotoUrl) {
        FromUserPhotoUrl = fromUserPhotoUrl;
    }

    public String getToGroupName() {
        return ToGroupName;
    }

    public void setToGroupName(String toGroupName) {
        ToGroupName = toGroupName;
    }

    public String getToGroupPhotoUrl() {
        return ToGroupPhotoUrl;
    }

    public void setToGroupPhotoUrl(String toGroupPhotoUrl) {
        ToGroupPhotoUrl = toGroupPhotoUrl;
    }

    /**
     * Compares Text, ignoring case, against fixed literals. The first literal counts for both
     * directions; the other two count only when isReceive is true. Null or empty Text returns
     * false.
     */
    public boolean isMissCall() {
        if (!TextUtils.isEmpty(Text)) {
            if ("\u672a\u63a5\u7535\u8bdd".equalsIgnoreCase(Text)) {
                return true;
            }
            if (getIsReceive()) {
                if ("\u5df2\u62d2\u7edd".equalsIgnoreCase(Text)) {
                    return true;
                }
                if ("\u5bf9\u65b9\u5df2\u53d6\u6d88".equalsIgnoreCase(Text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removes every occurrence of a fixed literal from Text, not just a leading one, and trims the
     * rest. Null or empty Text yields the same literal that isMissCall checks first.
     */
    public String getCallText() {
        return !TextUtils.isEmpty(getText()) ? getText().replace("\u901a\u8bdd\u65f6\u957f\uff1a", "").trim() : "\u672a\u63a5\u7535\u8bdd";
    }

    /**
     * Checks run in order: a missed call wins over voiceStatus 11, and only after both does
     * isReceive pick between two direction literals.
     */
    public String getCallBasicText() {
        if (isMissCall()) {
            return "\u672a\u63a5\u7535\u8bdd";
        } else if (getVoiceStatus() == 11) {
            return "\u7fa4\u7ec4\u901a\u8bdd";
        } else if (!"\u672a\u63a5\u7535\u8bdd".equalsIgnoreCase(getText())) {
            return getIsReceive() ? "\u547c\u5165\u7535\u8bdd" : "\u547c\u51fa\u7535\u8bdd";
        }
        return "\u672a\u63a5\u7535\u8bdd";
    }

    /**
     * Only Text that starts with the fixed prefix literal is stripped, trimmed and passed to
     * StringUtil.formatWellFormat. Any other Text, null included, is returned unchanged.
     */
    public String getCallWellText() {
        String text = getText();
        if (!TextUtils.isEmpty(getText()) && getText().startsWith("\u901a\u8bdd\u65f6\u957f\uff1a")) {
            text = text.replace("\u901a\u8bdd\u65f6\u957f\uff1a", "").trim();
            return StringUtil.formatWellFormat(text);
        }
        return text;
    }

    /**
     * For type 21, the payload is reparsed on each call through the shared GsonHelper instance.
     * For other types, the last stored value is returned, which is null unless it was parsed while
     * the type was 21.
     */
    public NewFriendApplyBody getNewFriendApplyBody() {
        if (getMsgType() == 21) {
            newFriendApplyBody = GsonHelper.getInstance().getGson().
                    fromJson(getContent(), NewFriendApplyBody.class);
        }
        return newFriendApplyBody;
    }

    public int getEncryptionType() {
        return EncryptionType;
    }

    public void setEncryptionType(int encryptionType) {
        EncryptionType = encryptionType;
    }

    /**
     * Parses Content once when no body is cached, whatever MsgType is; setContent already fills it
     * for types 30 and 41. A null Content makes Gson return null, so the next call tries again.
     */
    public MsgReceiptCallBean getReceiptMsgBody() {
        if (receiptMsgBody == null) {
            receiptMsgBody = GsonHelper.getInstance().getGson().
                    fromJson(Content, MsgReceiptCallBean.class);
        }
        return receiptMsgBody;
    }
}
