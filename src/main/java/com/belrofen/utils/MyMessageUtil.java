/*
 * Builds the chat-screen message objects (MyMessage), either by converting a stored MsgBean or by
 * assembling a new outgoing voice, video, text, image, card or file message. The conversion path
 * maps the stored numeric msgType and messageStatus to IMessage types and statuses, chooses a
 * media path, and reads extra JSON content for image and card messages. It also builds the sender
 * through creatUser. The outgoing builders all take the sender from the global SystemConfigure
 * state, stamp the current time as "hh:mm", mark the message CREATED and use the bean's send
 * serial number as the message id.
 */
package com.belrofen.utils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.belrofen.Message.IdGenerator;
import com.belrofen.bean.DefaultUser;
import com.belrofen.bean.MyMessage;
import com.belrofen.chatinput.commons.models.IMessage;
import com.belrofen.chatinput.commons.models.IUser;
import com.belrofen.chatinput.commons.models.ReplySourceMsgBody;
import com.belrofen.chatinput.commons.models.UserCardReqBody;
import com.belrofen.db.bean.ConversationBean;
import com.belrofen.db.bean.FriendBean;
import com.belrofen.db.bean.GroupDetailsBean;
import com.belrofen.db.bean.GroupUserBean;
import com.belrofen.db.bean.MsgBean;
import com.belrofen.network.ApiConstants;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyMessageUtil {
    /**
     * msgBean must not be null. A groupId of 0 marks a one-to-one chat, where friendBean is used
     * and may be null. For any other groupId, groupBean is dereferenced for received messages, so
     * it must be non-null.
     */
    public static MyMessage changeToMyMessageBean(long groupId, MsgBean msgBean,
                                                  FriendBean friendBean, GroupDetailsBean groupBean) {
        MyMessage mLastMessage = new MyMessage(msgBean.getText(),
                creatMsgBeanType(msgBean));

        mLastMessage.setMsgBean(msgBean);
        mLastMessage.setMsgBeanId(msgBean.getMsgId());
        // Received messages use the stored msgId as the view id. Sent messages use the local send
        // serial number, and a serial of 0 falls back to a newly generated id so the bubble still
        // gets an id.
        if (msgBean.getIsReceive()) {
            mLastMessage.setMyMessageId(msgBean.getMsgId());
        } else {
            mLastMessage.setMyMessageId(msgBean.getSendSerialNo() == 0 ?
                    IdGenerator.getId() : msgBean.getSendSerialNo());
        }
        mLastMessage.setMediaFilePath(creatMymessgeFilePath(msgBean));
        mLastMessage.setLargeImage(msgBean.getLargeImage());
        mLastMessage.setSmallImage(msgBean.getSmallImage());
        mLastMessage.setMessageStatus(getEnumType(msgBean));
        // The duration comes from the fileSize string with integer division by 1000, so "65432"
        // becomes 65. A null fileSize gives 0, and a non-numeric string throws
        // NumberFormatException.
        mLastMessage.setDuration(
                msgBean.getFileSize() != null ? Math.round(Long.parseLong(msgBean.getFileSize()) / 1000) : 0L);
        mLastMessage.setTimeString(DateUtils.getMegListTime(Long.valueOf(msgBean.getSendTicks())));
        mLastMessage.setUserInfo(creatUser(groupId, msgBean, friendBean, groupBean));
        mLastMessage.setSendTicks(msgBean.getSendTicks());
        mLastMessage.setHintText(msgBean.getHintText());
        mLastMessage.setFileType(msgBean.getFileType());
        mLastMessage.setFileName(msgBean.getFileName());
        mLastMessage.setFileSize(msgBean.getFileSize());
        // Only a stored value of exactly 1 maps to true for autoDel and transport. Every other
        // number maps to false.
        mLastMessage.setAutoDel(msgBean.getAutoDel() == 1L);
        mLastMessage.setTransport(msgBean.getTransport() == 1L);
        mLastMessage.setReceive(msgBean.getIsReceive());
        mLastMessage.setDealStatus(msgBean.getDealStatus());
        mLastMessage.setLocalPath(msgBean.getLocalFile());

        /*gif 消息的宽高 */
        String content = msgBean.getContent();
        // For msgType 2 the content is parsed as a JSON object with optional Height and Width
        // fields, and a missing key leaves that size unset. Content that is not a JSON object
        // makes the parse throw.
        if (content != null && !content.isEmpty() && msgBean.getMsgType()
                == 2) {
            JsonParser jsonParser = new JsonParser();
            JsonObject object = jsonParser.parse(content.trim()).getAsJsonObject();
            if (object.get("Height") != null) {
                mLastMessage.setGifImageHeight(object.get("Height").getAsInt());
            }
            if (object.get("Width") != null) {
                mLastMessage.setGifImageWith(object.get("Width").getAsInt());
            }
        }

        /*被回复的数据*/
        ReplySourceMsgBody replySourceMsgBody = msgBean.getReplySourceMsgBody();
        if (replySourceMsgBody != null) {
            mLastMessage.setReplySourceMsgBody(replySourceMsgBody);
        }

        /*发送状态*/
        mLastMessage.setSendStatus(msgBean.getSendStatus());
        // For msgType 6 the whole content string is deserialized by Gson into the card body.
        if (msgBean.getMsgType() == 6) {
            mLastMessage.setUserCardReqBody(
                    new Gson().fromJson(msgBean.getContent(), UserCardReqBody.class));
        }
        return mLastMessage;
    }

    /**
     * Types 3 and 5 take the file field, type 2 takes the large image and type 4 takes the local
     * file. Any other type returns the empty string.
     */
    private static String creatMymessgeFilePath(MsgBean msgBean) {
        String path = "";
        switch (msgBean.getMsgType()) {
            case 3:
            case 5:
                path = msgBean.getFile();
                break;
            case 2:
                path = msgBean.getLargeImage();
                break;
            case 4:
                path = msgBean.getLocalFile();
                break;
        }
        return path;
    }

    /**
     * Each known msgType is mapped to a MessageType ordinal, choosing the RECEIVE_ or SEND_
     * variant by isReceive. Type 10 is always EVENT, types 99 to 102 share the call types, and an
     * unknown type falls back to ordinal 0.
     */
    private static int creatMsgBeanType(MsgBean msgBean) {
        int type;
        switch (msgBean.getMsgType()) {
            case 1:
                type = (msgBean.getIsReceive() ? IMessage.MessageType.RECEIVE_TEXT :
                        IMessage.MessageType.SEND_TEXT).ordinal();
                break;
            case 6:
                type = (msgBean.getIsReceive() ? IMessage.MessageType.RECEIVE_CARD :
                        IMessage.MessageType.SEND_CARD).ordinal();
                break;
            case 10:
                type = IMessage.MessageType.EVENT.ordinal();
                break;
            case 2:
                type = (msgBean.getIsReceive() ? IMessage.MessageType.RECEIVE_IMAGE :
                        IMessage.MessageType.SEND_IMAGE).ordinal();
                break;
            case 4:
                type = (msgBean.getIsReceive() ? IMessage.MessageType.RECEIVE_VOICE :
                        IMessage.MessageType.SEND_VOICE).ordinal();
                break;
            case 3:
                type = (msgBean.getIsReceive() ? IMessage.MessageType.RECEIVE_VIDEO :
                        IMessage.MessageType.SEND_VIDEO).ordinal();
                break;
            case 5:
                type = (msgBean.getIsReceive() ? IMessage.MessageType.RECEIVE_FILE :
                        IMessage.MessageType.SEND_FILE).ordinal();
                break;
            case 99:
            case 100:
            case 101:
            case 102:
                type = (msgBean.getIsReceive() ?IMessage.MessageType.RECEIVE_CALL :
                        IMessage.MessageType.SEND_CALL).ordinal();
                break;
            default:
                type = 0;
                break;
        }
            
        // The hint flag overrides the switch. For example, a received type 1 message with isHint 1
        // renders as EVENT instead of RECEIVE_TEXT.
        if (msgBean.getIsHint() == 1) {
            type = IMessage.MessageType.EVENT.ordinal();
        }
        return type;
    }

    /**
     * For received one-to-one messages the sender's profile comes from friendBean when present.
     * For received group messages, the display name comes from the group member list, falling back
     * to the id as text. Sent messages always describe the current user from SystemConfigure. The
     * groupId is narrowed with an int cast.
     */
    private static IUser creatUser(long groupId, MsgBean msgBean, FriendBean friendBean,
                                   GroupDetailsBean groupBean) {
        DefaultUser definedUser = new DefaultUser();
        if (msgBean.getIsReceive()) {
            if (groupId == 0) {/*单聊 */
                definedUser.setFromUserId(msgBean.getFromUserId());
                definedUser.setFromGroupId((int) groupId);/*说明不是在群里*/
                if (friendBean != null) {
                    definedUser.setLoginAccount(friendBean.getLoginAccount());
                    definedUser.setDisplayName(friendBean.getNickname());
                    definedUser.setAvatar(friendBean.getSmallPhotoUrl());
                }
            } else {/*群聊*/
                definedUser.setFromUserId(msgBean.getFromUserId());
                definedUser.setFromGroupId((int) groupId);
                definedUser.setDisplayName(
                        getUserNickName(groupBean, msgBean.getFromUserId()));
                GroupUserBean groupUserBean = groupBean.getGroupUser(msgBean.getFromUserId());
                if (groupUserBean != null) {
                    definedUser.setAvatar(groupUserBean.getSmallPhotoUrl());
                    definedUser.setLoginAccount(groupUserBean.getLoginAccount());
                }
            }
        } else {
            // The stored user id must be a numeric string, or Integer.parseInt throws
            // NumberFormatException.
            definedUser.setFromUserId(Integer.parseInt(SystemConfigure.getUserId()));
            definedUser.setLoginAccount(SystemConfigure.LoginAccount);
            definedUser.setFromGroupId((int) groupId);
            definedUser.setDisplayName(SystemConfigure.Nickname);
            definedUser.setAvatar(SystemConfigure.SmallPhotoUrl);
        }

        return definedUser;
    }

    /**
     * 获取群聊用户昵称
     */
    public static String getUserNickName(GroupDetailsBean groupBean,
                                         ConversationBean conversationBean) {
        // The sender is looked up in groupBean first. If it is absent, the conversation's
        // refreshed group details from resetGroupDetails are searched instead. If both miss, the
        // raw id is returned as text, so sender 10018 shows as "10018".
        long fromUserId = conversationBean.getFromUserId(); /*发送人*/
        /*从本地去获取   如果群成员未创建，conversationBean 重新置groupBean*/
        GroupUserBean groupUserBean = (groupBean.getGroupUser(fromUserId) == null) ?
                conversationBean.resetGroupDetails().getGroupUser(fromUserId) :
                groupBean.getGroupUser(fromUserId);

        if (groupUserBean != null) {
            return groupUserBean.getShowName();
        } else {/*任然获取不到就显示id 吧*/
            return fromUserId + "";
        }
    }

    /**
     * 获取群聊用户昵称
     */
    public static String getUserNickName(GroupDetailsBean groupBean,
                                         long fromUserId) {
        // Unlike the overload above, this one does no refresh. A sender missing from groupBean is
        // shown by id, for example "10019".
        GroupUserBean groupUserBean = groupBean.getGroupUser(fromUserId);
        if (groupUserBean != null) {
            return groupUserBean.getShowName();
        } else {/*任然获取不到就显示id 吧*/
            return fromUserId + "";
        }
    }

    /**
     * Stored statuses 1 to 8 and 10 each map to one MessageStatus, and any other value, such as 0
     * or 9, stays CREATED. Status 1 (sending) is not taken at face value but passed through the
     * timeout check below.
     */
    private static IMessage.MessageStatus getEnumType(MsgBean msgBean) {
        IMessage.MessageStatus status = IMessage.MessageStatus.CREATED;
        switch (msgBean.getMessageStatus()) {
            case 1:
                status = setSendGogin(msgBean);
                break;
            case 2:
                status = IMessage.MessageStatus.SEND_SUCCEED;
                break;
            case 3:
                status = IMessage.MessageStatus.SEND_FAILED;
                break;
            case 4:// 信息被存入草稿箱状态
                status = IMessage.MessageStatus.SEND_DRAFT;
                break;
            case 5:
                status = IMessage.MessageStatus.RECEIVE_GOING;
                break;
            case 6:
                status = IMessage.MessageStatus.RECEIVE_SUCCEED;
                break;
            case 7:
                status = IMessage.MessageStatus.RECEIVE_FAILED;
                break;
            case 8:
                status = IMessage.MessageStatus.RECEIVE_READ;
                break;
            case 10:
                status = IMessage.MessageStatus.DECREPT_FAILED;
                break;
        }
        return status;
    }

    /**
     * The elapsed milliseconds since sendTicks decide whether a still-sending message is shown as
     * failed. Text and card allow 30 s, image, voice and file allow 60 s, and video allows 120 s.
     * For example, a text sent 45000 ms ago gives 45000 > 30000, so SEND_FAILED, while an image at
     * the same age stays SEND_GOING. Any other type is reported as SEND_SUCCEED. The result is
     * only returned and is not written back to msgBean.
     */
    private static IMessage.MessageStatus setSendGogin(MsgBean msgBean) {
        IMessage.MessageStatus status = IMessage.MessageStatus.SEND_GOING;
        Date currentTime = new Date();
        long geshiongyu = currentTime.getTime() - msgBean.getSendTicks();

        switch (msgBean.getMsgType()) {
            case 1:/*文本消息 30s */
            case 6:
                if (geshiongyu > 30 * 1000) {
                    status = IMessage.MessageStatus.SEND_FAILED;
                }
                break;
            case 2:/*图片消息 60s*/
                if (geshiongyu > 60 * 1000) {
                    status = IMessage.MessageStatus.SEND_FAILED;
                }
                break;
            case 3:/*视频消息 120s*/
                if (geshiongyu > 120 * 1000) {
                    status = IMessage.MessageStatus.SEND_FAILED;
                }
                break;
            case 4:/*语音消息 60s*/
                if (geshiongyu > 60 * 1000) {
                    status = IMessage.MessageStatus.SEND_FAILED;
                }
                break;
            case 5:/*文件消息 60s*/
                if (geshiongyu > 60 * 1000) {
                    status = IMessage.MessageStatus.SEND_FAILED;
                }
                break;
            default:
                status = IMessage.MessageStatus.SEND_SUCCEED;
                break;
        }
        return status;
    }

    /**
     * Builds an outgoing voice bubble with no text. The recorded file's path and the caller's
     * duration are used directly, and the id is the bean's send serial number as is.
     */
    public static MyMessage creatVoiceMessage(File file, int duration, MsgBean msgBean, int toGroupId) {
        DefaultUser definedUser = new DefaultUser();
        definedUser.setFromUserId(Integer.parseInt(SystemConfigure.getUserId()));
        definedUser.setFromGroupId(toGroupId);
        definedUser.setDisplayName(SystemConfigure.Nickname);
        definedUser.setAvatar(SystemConfigure.SmallPhotoUrl);

        MyMessage mLastMessage = new MyMessage(null, IMessage.MessageType.SEND_VOICE.ordinal());
        mLastMessage.setMsgBean(msgBean);//数据库数据
        mLastMessage.setMediaFilePath(file.getPath());
        mLastMessage.setDuration(duration);
        // "hh" is the 12-hour clock without an AM/PM marker, so a message created at 14:05 shows
        // "02:05".
        mLastMessage.setTimeString(new SimpleDateFormat("hh:mm", Locale.getDefault()).format(new Date()));
        mLastMessage.setMessageStatus(IMessage.MessageStatus.CREATED);
        mLastMessage.setUserInfo(definedUser);
        mLastMessage.setMyMessageId(msgBean.getSendSerialNo());
        /*被回复的数据*/
        mLastMessage.setReplySourceMsgBody(msgBean.getReplySourceMsgBody());
        return mLastMessage;
    }

    /**
     * Same layout as the voice builder, but it takes a path string and a long duration and uses
     * the SEND_VIDEO type.
     */
    public static MyMessage creatVideoMessage(String path, long duration, MsgBean msgBean, int toGroupId) {
        DefaultUser definedUser = new DefaultUser();
        definedUser.setFromUserId(Integer.parseInt(SystemConfigure.getUserId()));
        definedUser.setFromGroupId(toGroupId);
        definedUser.setDisplayName(SystemConfigure.Nickname);
        definedUser.setAvatar(SystemConfigure.SmallPhotoUrl);

        MyMessage mLastMessage = new MyMessage(null, IMessage.MessageType.SEND_VIDEO.ordinal());
        mLastMessage.setMsgBean(msgBean);//数据库数据;
        mLastMessage.setMediaFilePath(path);
        mLastMessage.setDuration(duration);
        mLastMessage.setTimeString(new SimpleDateFormat("hh:mm", Locale.getDefault()).format(new Date()));
        mLastMessage.setMessageStatus(IMessage.MessageStatus.CREATED);
        mLastMessage.setUserInfo(definedUser);
        mLastMessage.setMyMessageId(msgBean.getSendSerialNo());
        /*被回复的数据*/
        mLastMessage.setReplySourceMsgBody(msgBean.getReplySourceMsgBody());
        return mLastMessage;
    }

    /**
     * This is the only outgoing builder that passes the text into the MyMessage constructor. It
     * sets no media path or duration.
     */
    public static MyMessage creatTxtMessage(String s, MsgBean msg, int toGroupId) {

        DefaultUser definedUser = new DefaultUser();
        definedUser.setFromUserId(Integer.parseInt(SystemConfigure.getUserId()));
        definedUser.setFromGroupId(toGroupId);
        definedUser.setDisplayName(SystemConfigure.Nickname);
        definedUser.setAvatar(SystemConfigure.SmallPhotoUrl);

        MyMessage mLastMessage = new MyMessage(s, IMessage.MessageType.SEND_TEXT.ordinal());
        mLastMessage.setMsgBean(msg);
        mLastMessage.setTimeString(new SimpleDateFormat("hh:mm", Locale.getDefault()).format(new Date()));
        mLastMessage.setUserInfo(definedUser);
        mLastMessage.setMessageStatus(IMessage.MessageStatus.CREATED);
        mLastMessage.setMyMessageId(msg.getSendSerialNo());
        /*被回复的数据*/
        mLastMessage.setReplySourceMsgBody(msg.getReplySourceMsgBody());

        return mLastMessage;
    }

    /**
     * Unlike the voice, video, text and file builders, the avatar here is prefixed with
     * ApiConstants.baseUrl. The path is the full-size image.
     */
    public static MyMessage creatImageMessage(String path, MsgBean msg, int toGroupId) {

        DefaultUser definedUser = new DefaultUser();
        definedUser.setFromUserId(Integer.parseInt(SystemConfigure.getUserId()));
        definedUser.setFromGroupId(toGroupId);
        definedUser.setDisplayName(SystemConfigure.Nickname);
        definedUser.setAvatar(ApiConstants.baseUrl + SystemConfigure.SmallPhotoUrl);

        MyMessage mLastMessage = new MyMessage(null, IMessage.MessageType.SEND_IMAGE.ordinal());
        mLastMessage.setMsgBean(msg);//数据库数据;
        mLastMessage.setMediaFilePath(path);// path是原始大图
        mLastMessage.setDuration(0L);

        mLastMessage.setTimeString(new SimpleDateFormat("hh:mm", Locale.getDefault()).format(new Date()));
        mLastMessage.setMessageStatus(IMessage.MessageStatus.CREATED);
        mLastMessage.setUserInfo(definedUser);
        mLastMessage.setMyMessageId(msg.getSendSerialNo());
        /*被回复的数据*/
        mLastMessage.setReplySourceMsgBody(msg.getReplySourceMsgBody());

        return mLastMessage;
    }

    /**
     * The card body is attached as given rather than parsed from msg content, as the conversion
     * path does for type 6. The avatar gets the same baseUrl prefix as in the image builder.
     */
    public static MyMessage createUserCardMessage(UserCardReqBody userCard, MsgBean msg, int toGroupId) {

        DefaultUser definedUser = new DefaultUser();
        definedUser.setFromUserId(Integer.parseInt(SystemConfigure.getUserId()));
        definedUser.setFromGroupId(toGroupId);
        definedUser.setDisplayName(SystemConfigure.Nickname);
        definedUser.setAvatar(ApiConstants.baseUrl + SystemConfigure.SmallPhotoUrl);

        MyMessage mLastMessage = new MyMessage(null, IMessage.MessageType.SEND_CARD.ordinal());
        mLastMessage.setMsgBean(msg);//数据库数据;
        mLastMessage.setTimeString(new SimpleDateFormat("hh:mm", Locale.getDefault()).format(new Date()));
        mLastMessage.setUserInfo(definedUser);
        mLastMessage.setMessageStatus(IMessage.MessageStatus.CREATED);
        mLastMessage.setUserCardReqBody(userCard);
        mLastMessage.setMyMessageId(msg.getSendSerialNo());
        /*被回复的数据*/
        mLastMessage.setReplySourceMsgBody(msg.getReplySourceMsgBody());

        return mLastMessage;
    }

    /**
     * The duration argument is stored in the message's duration field as given, with no
     * conversion.
     */
    public static MyMessage createFileMessage(String path, long duration, MsgBean msg, int toGroupId) {

        DefaultUser definedUser = new DefaultUser();
        definedUser.setFromUserId(Integer.parseInt(SystemConfigure.getUserId()));
        definedUser.setFromGroupId(toGroupId);
        definedUser.setDisplayName(SystemConfigure.Nickname);
        definedUser.setAvatar(SystemConfigure.SmallPhotoUrl);

        // The message type is SEND_FILE, and duration and path are stored the same way as in
        // creatVideoMessage.
        MyMessage mLastMessage = new MyMessage(null, IMessage.MessageType.SEND_FILE.ordinal());
        mLastMessage.setMsgBean(msg);//数据库数据;
        mLastMessage.setMediaFilePath(path);
        mLastMessage.setDuration(duration);
        mLastMessage.setTimeString(new SimpleDateFormat("hh:mm", Locale.getDefault()).format(new Date()));
        mLastMessage.setMessageStatus(IMessage.MessageStatus.CREATED);
        mLastMessage.setUserInfo(definedUser);
        mLastMessage.setMyMessageId(msg.getSendSerialNo());
        /*被回复的数据*/
        mLastMessage.setReplySourceMsgBody(msg.getReplySourceMsgBody());

        return mLastMessage;
    }

}
