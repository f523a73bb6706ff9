/*
 * Builds outgoing chat message records (MsgBean) for new text, voice, video, image, GIF and
 * user-card messages, and for forwarding existing image, voice, video, file and card messages,
 * then queues them through the MsgTask singleton. Each builder takes a new send serial number from
 * IdGenerator, picks the group or the user as target, stamps a numeric message type and a status
 * ordinal, and for new messages serializes a type-specific request body with Gson into the content
 * field. Every method except the two createTextMsg overloads sends the bean it built and returns
 * it. sendVideo and sendImage instead return null without sending when the source file is missing.
 */
package com.belrofen.utils;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.google.gson.Gson;
import com.belrofen.Message.IdGenerator;
import com.belrofen.Message.MsgTask;
import com.belrofen.app.App;
import com.belrofen.bean.ImgMsgReqBody;
import com.belrofen.bean.MyMessage;
import com.belrofen.bean.TextMsgReqBody;
import com.belrofen.bean.VideoMsgReqBody;
import com.belrofen.bean.VoiceMsgReqBody;
import com.belrofen.chatinput.commons.models.IMessage;
import com.belrofen.chatinput.commons.models.ReplySourceMsgBody;
import com.belrofen.chatinput.commons.models.UserCardReqBody;
import com.belrofen.chatinput.emoji.FavoriteEmojiBody;
import com.belrofen.db.bean.MsgBean;
import com.belrofen.network.quic.GsonHelper;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

/**
 * Holds no fields; all shared state lives in the MsgTask and IdGenerator singletons. Message type
 * codes used here are 1 for text, 2 for image and GIF, 3 for video, 4 for voice, 5 for file and 6
 * for user card, so any new builder must keep to the same numbers.
 */
public class MsgBeanUtil {

    /**
     * 组装文本消息
     * @param groupId 群组ID
     * @param userId 单聊用户ID
     * @param txt 文本消息
     * @param atUserIds 被@的用户角标
     */
    public static MsgBean sendTxt(long groupId, long userId, String txt, String atUserIds, int transport,
                                  boolean isBurn, long replyMsgId, ReplySourceMsgBody replyBean) {
        // Building and sending are split so that createTextMsg can be reused without queueing;
        // this overload only adds the MsgTask.send step and returns the bean it sent.
        MsgBean msgBean = createTextMsg(groupId, userId, txt, atUserIds, transport,
                isBurn, replyMsgId, replyBean);
        MsgTask.getInstance().send(msgBean);
        return msgBean;
    }

    /**
     * Reply-free variant: it goes through the six-argument createTextMsg, which passes replyMsgId
     * 0 and a null reply, so no reply source is ever embedded.
     */
    public static MsgBean sendTxt(long groupId, long userId, String txt, String atUserIds, int transport,
                                  boolean isBurn) {
        MsgBean msgBean = createTextMsg(groupId, userId, txt, atUserIds, transport,
                isBurn);
        MsgTask.getInstance().send(msgBean);
        return msgBean;
    }

    public static MsgBean createTextMsg(long groupId, long userId, String txt, String atUserIds, int transport,
                                        boolean isBurn) {
        // Passing 0 and null makes the reply branch below skip, and the stored replyMsgId is 0.
        return createTextMsg(groupId, userId, txt, atUserIds, transport,
                isBurn, 0, null);
    }
    public static MsgBean createTextMsg(long groupId, long userId, String txt, String atUserIds, int transport,
                                        boolean isBurn,
                                        long replyMsgId, ReplySourceMsgBody replyBean) {
        final MsgBean msgBean = new MsgBean();
        msgBean.setSendSerialNo(IdGenerator.getId());
        // A group target wins over a user target: groupId 5 with userId 9 gives toUserId 0 and
        // toGroupId 5, while groupId 0 with userId 9 gives toUserId 9 and toGroupId 0. Every
        // builder in this class routes the same way.
        msgBean.setToUserId(groupId != 0 ? 0 : userId);
        msgBean.setToGroupId(groupId);
        msgBean.setAtUserIds(atUserIds);
        msgBean.setMsgType(1);
        // The HH pattern gives a 24-hour clock. Only the two user-card paths and this text path
        // set sendTime; the other builders leave it unset and rely on sendTicks alone.
        msgBean.setSendTime("" + DateFormat.format("yyyy-MM-dd HH:mm:ss", Calendar.getInstance(Locale.CHINA)));
        // Status is stored as the enum ordinal, so reordering the MessageStatus constants would
        // change the stored numbers.
        msgBean.setMessageStatus(IMessage.MessageStatus.CREATED.ordinal());
        msgBean.setReplyMsgId(replyMsgId);
        msgBean.setTransport(transport);
        // Burn-after-reading is stored as 1, otherwise 0; every builder here uses the same
        // mapping.
        msgBean.setAutoDel(isBurn ? 1 : 0);
        // The at-list set earlier survives only when transport is 0; any other transport
        // overwrites it with an empty string.
        if (transport == 0) {
            msgBean.setAtUserIds(atUserIds);
        } else {
            msgBean.setAtUserIds("");
        }
        TextMsgReqBody txtBody = new TextMsgReqBody();
        // Leading and trailing whitespace is dropped from the sent text; a null txt throws
        // NullPointerException here.
        txtBody.setText(txt.trim());
        txtBody.setTransport(transport);
        // The reply source is embedded only when replyMsgId is positive and replyBean is non-null,
        // yet replyMsgId itself is already stored on the bean regardless of replyBean.
        if (replyMsgId > 0) {
            if (replyBean != null)
                txtBody.setReplySourceMsg(GsonHelper.getInstance().getGson().toJson(replyBean));
        }
        // The reply was first turned into a JSON string, so it lands as a string value inside this
        // outer content JSON rather than as a nested object.
        String content = new Gson().toJson(txtBody);
        msgBean.setContent(content);
        // sendTicks is wall-clock epoch milliseconds taken after the body is built.
        msgBean.setSendTicks(System.currentTimeMillis());
        return msgBean;
    }

    public static MsgBean sendVoice(long groupId, long userId, File file, String atUserIds, int second,
                                    boolean isBurn,
                                    long replyMsgId, ReplySourceMsgBody replyBean) {
        final MsgBean msgBean = new MsgBean();
        msgBean.setSendSerialNo(IdGenerator.getId());
        msgBean.setToUserId(groupId != 0 ? 0 : userId);
        msgBean.setToGroupId(groupId);
        msgBean.setAtUserIds(atUserIds);
        // Voice messages use type 4.
        msgBean.setMsgType(4);
        msgBean.setMessageStatus(IMessage.MessageStatus.CREATED.ordinal());
        msgBean.setAutoDel(isBurn ? 1 : 0);
        msgBean.setAtUserIds(atUserIds);
        msgBean.setReplyMsgId(replyMsgId);
        VoiceMsgReqBody voiceMsgReqBody = new VoiceMsgReqBody();
        // The absolute path is stored both in the body and, below, as the bean's local file; a
        // null file throws NullPointerException here.
        voiceMsgReqBody.setFile(file.getAbsolutePath());
        // The size field carries the duration in milliseconds, not a byte count: a 7-second clip
        // gives 7000.
        voiceMsgReqBody.setFileSize(second * 1000);
        if (replyMsgId > 0) {
            if (replyBean != null)
                voiceMsgReqBody.setReplySourceMsg(GsonHelper.getInstance().getGson().toJson(replyBean));
        }
        String content = new Gson().toJson(voiceMsgReqBody);
        msgBean.setContent(content);
        msgBean.setSendTicks(System.currentTimeMillis());
        msgBean.setLocalFile(file.getAbsolutePath());
        MsgTask.getInstance().send(msgBean);
        return msgBean;
    }

    public static MsgBean sendVideo(long groupId, long userId, String videoPath, String atUserIds, int transport,
                                    boolean isBurn, long replyMsgId, ReplySourceMsgBody replyBean) {
        // A missing video shows a toast and returns null before any ID is drawn, so callers must
        // handle a null result.
        File file = new File(videoPath);
        if (!file.exists()) {
            ToastUtils.toast(App.getInstance(), "文件不存在");
            return null;
        }
        final MsgBean msgBean = new MsgBean();
        msgBean.setSendSerialNo(IdGenerator.getId());
        msgBean.setToUserId(groupId != 0 ? 0 : userId);
        msgBean.setToGroupId(groupId);
        msgBean.setMsgType(3);
        msgBean.setMessageStatus(IMessage.MessageStatus.CREATED.ordinal());
        msgBean.setTransport(transport);
        msgBean.setLocalFile(videoPath);
        msgBean.setAutoDel(isBurn ? 1 : 0);
        msgBean.setAtUserIds(atUserIds);
        msgBean.setReplyMsgId(replyMsgId);
        VideoMsgReqBody videoMsgReqBody = new VideoMsgReqBody();
        // The thumbnail path is derived from the video path by VideoUtil.
        videoMsgReqBody.setSmallImage(VideoUtil.getVideoThumbPath(videoPath));
        // The int cast keeps the byte length exact only up to Integer.MAX_VALUE; longer files wrap
        // to a wrong value.
        videoMsgReqBody.setFileSize((int) file.length());
        videoMsgReqBody.setFile(videoPath);
        if (replyMsgId > 0) {
            if (replyBean != null)
                videoMsgReqBody.setReplySourceMsg(GsonHelper.getInstance().getGson().toJson(replyBean));
        }
        String content = new Gson().toJson(videoMsgReqBody);
        msgBean.setContent(content);
        msgBean.setSendTicks(System.currentTimeMillis());
        msgBean.setLocalFile(videoPath);
        MsgTask.getInstance().send(msgBean);
        return msgBean;
    }
    public static MsgBean sendImage(long groupId, long userId, String imgPath,
                                    String thumbPath, String imgMsgUriFile, int transport,
                                    boolean isBurn,
                                    long replyMsgId, ReplySourceMsgBody replyBean, int gifType) {
        // Same early exit as for video: a toast and a null return, nothing queued.
        File file = new File(imgPath);
        if (!file.exists()) {
            ToastUtils.toast(App.getInstance(), "文件不存在");
            return null;
        }
        MsgBean msgBean = new MsgBean();
        msgBean.setSendSerialNo(IdGenerator.getId());
        // Routing is written the other way round from the other builders but has the same effect.
        msgBean.setToUserId(groupId == 0 ? userId : 0);
        msgBean.setToGroupId(groupId);
        msgBean.setMsgType(2);
        msgBean.setMessageStatus(IMessage.MessageStatus.CREATED.ordinal());
        msgBean.setTransport(transport);
        msgBean.setAutoDel(isBurn ? 1 : 0);
        msgBean.setLocalFile(imgPath);
        // Image messages always carry an empty at-list, whatever the transport.
        msgBean.setAtUserIds("");
        msgBean.setReplyMsgId(replyMsgId);
        ImgMsgReqBody imageMsgReqBody = new ImgMsgReqBody();
        imageMsgReqBody.setSmallImage(thumbPath);
        imageMsgReqBody.setLargeImage(imgPath);
        // Size is read from disk at build time.
        imageMsgReqBody.setFileSize((int) file.length());
        imageMsgReqBody.setGifType(gifType);
        // Construct the object
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Decode only the bounds to read the image size
        BitmapFactory.decodeFile(imgPath, options);
        // With inJustDecodeBounds set, decodeFile allocates no pixels and only fills these fields;
        // a file that cannot be decoded leaves them at -1, which is then sent as the size. The
        // same width and height go into both the body and the bean.
        int width = options.outWidth;
        int height = options.outHeight;
        imageMsgReqBody.setWidth(width);
        imageMsgReqBody.setHeight(height);
        msgBean.setWidth(width);
        msgBean.setHeight(height);
        if (replyMsgId > 0) {
            if (replyBean != null)
                imageMsgReqBody.setReplySourceMsg(GsonHelper.getInstance().getGson().toJson(replyBean));
        }
        // The body's smallImage and largeImage are local paths at this point.
        String content = new Gson().toJson(imageMsgReqBody);
        msgBean.setContent(content);
        msgBean.setTransport(transport);
        msgBean.setSendTicks(System.currentTimeMillis());
        msgBean.setLocalFile(imgPath);
        MsgTask.getInstance().send(msgBean);
        return msgBean;
    }

    /**
     * Sends a favourite emoji as an image message; size and dimensions come from the emoji record,
     * not from disk.
     */
    public static MsgBean sendInGif(FavoriteEmojiBody favoriteEmojiBody,
                                    long groupId, long userId, int transport,
                                    boolean isBurn, ReplySourceMsgBody replyBean) {
        final MsgBean msgBean = new MsgBean();
        msgBean.setSendSerialNo(IdGenerator.getId());
        msgBean.setToUserId(groupId != 0 ? 0 : userId);
        msgBean.setToGroupId(groupId);
        msgBean.setMsgType(2);
        msgBean.setMessageStatus(IMessage.MessageStatus.CREATED.ordinal());
        msgBean.setTransport(transport);
        msgBean.setAutoDel(isBurn ? 1 : 0);
        int gifType = 1;
        String gifPath = favoriteEmojiBody.getEmojiUrl();
        if (gifPath.startsWith("file:///android_asset")) {
            gifType = 2;
            gifPath = favoriteEmojiBody.gifName;
        }
        msgBean.setLocalFile(gifPath);
        ImgMsgReqBody imageMsgReqBody = new ImgMsgReqBody();
        imageMsgReqBody.setSmallImage(gifPath);
        imageMsgReqBody.setLargeImage(gifPath);
        imageMsgReqBody.setFileSize(favoriteEmojiBody.length);
        imageMsgReqBody.setGifType(gifType);
        imageMsgReqBody.setWidth(favoriteEmojiBody.with);
        imageMsgReqBody.setHeight(favoriteEmojiBody.height);
        msgBean.setWidth(favoriteEmojiBody.with);
        msgBean.setHeight(favoriteEmojiBody.height);
        // Unlike the other builders, the reply id is taken from replyBean itself and stored only
        // when it is positive; otherwise replyMsgId stays unset.
        if (replyBean != null) {
            if (replyBean.getMsgId() > 0) {
                msgBean.setReplyMsgId(replyBean.getMsgId());
                imageMsgReqBody.setReplySourceMsg(GsonHelper.getInstance().getGson().toJson(replyBean));
            }
        }
        String content = new Gson().toJson(imageMsgReqBody);
        msgBean.setContent(content);
        msgBean.setSendTicks(System.currentTimeMillis());
        msgBean.setLocalFile(gifPath);
        MsgTask.getInstance().send(msgBean);
        return msgBean;
    }


    /**
     * 发送个人名片
     */
    public static MsgBean sendUserCard(long groupId, long userId, UserCardReqBody vCardJson,
                                       String atUserIds, boolean isBurn, long replyMsgId, ReplySourceMsgBody replyBean) {
        // The caller's card body is used directly as content.
        final MsgBean msgBean = new MsgBean();
        msgBean.setSendSerialNo(IdGenerator.getId());
        msgBean.setToUserId(groupId != 0 ? 0 : userId);
        msgBean.setToGroupId(groupId);
        msgBean.setAtUserIds(atUserIds);
        msgBean.setMsgType(6);
        msgBean.setSendTime("" + DateFormat.format("yyyy-MM-dd HH:mm:ss", Calendar.getInstance(Locale.CHINA)));
        msgBean.setMessageStatus(IMessage.MessageStatus.CREATED.ordinal());
        msgBean.setAutoDel(isBurn ? 1 : 0);
        msgBean.setAtUserIds(atUserIds);
        msgBean.setReplyMsgId(replyMsgId);
        // The reply source is written into the passed-in vCardJson, so the caller's object is
        // modified.
        if (replyMsgId > 0) {
            if (replyBean != null)
                vCardJson.setReplySourceMsg(GsonHelper.getInstance().getGson().toJson(replyBean));
        }
        msgBean.setContent(new Gson().toJson(vCardJson));
        msgBean.setSendTicks(System.currentTimeMillis());
        MsgTask.getInstance().send(msgBean);
        return msgBean;
    }


    //-----------------转发单聊消息-----------------//

    public static MsgBean transpondImage(long groupId, long userId, String oldContent,MyMessage msg,
                                         String magId, int toChatType, boolean isBurn
                                         ) {
        // Forwards an image by copying the original bean's file and image fields; fromMsgId links
        // the copy to the original message.
        MsgBean msgBean = new MsgBean();
        //不论是单聊还是群聊，都会设置pkId，单发给单，群发给群
        msgBean.setSendSerialNo(IdGenerator.getId());
        //如果发送给单个用户，则只设置user Id
        //如果发送给群聊，则只设置群聊ID
        msgBean.setToUserId(groupId != 0 ? 0 : userId);
        msgBean.setToGroupId(groupId);
        msgBean.setMsgType(2);
        msgBean.setMessageStatus(IMessage.MessageStatus.CREATED.ordinal());
        msgBean.setTransport(toChatType);
        msgBean.setFromMsgId(msg.getMsgBean().getMsgId());
        // The local file comes from MyMessage's media path here, whereas the video and file
        // forwards copy the original bean's localFile.
        msgBean.setLocalFile(msg.getMediaFilePath());
        msgBean.setFileType(msg.getMsgBean().getFileType());
        msgBean.setAutoDel(isBurn ? 1 : 0);
        msgBean.setAtUserIds("");
        msgBean.setFile(msg.getMsgBean().getFile());
        msgBean.setFileName(msg.getMsgBean().getFileName());
        msgBean.setFileSize(msg.getMsgBean().getFileSize());
        msgBean.setSmallImage(msg.getMsgBean().getSmallImage());
        msgBean.setLargeImage(msg.getMsgBean().getLargeImage());

        MsgBean msgBean2=msg.getMsgBean();
        String oldContent2=msgBean2.getContent();
        // The original content JSON is reused unchanged, so the forwarded image keeps the original
        // body, paths and all.
        msgBean.setContent(oldContent2);
        if (msgBean2!=null && oldContent2!=null && !TextUtils.isEmpty(oldContent2))
        {
            // Width and height are read back from the stored body; malformed JSON throws a Gson
            // parse exception.
            ImgMsgReqBody imgMsgReqBody=new Gson().fromJson(oldContent2, ImgMsgReqBody.class);
            msgBean.setWidth(imgMsgReqBody.getWidth());
            msgBean.setHeight(imgMsgReqBody.getHeight());
        }
        msgBean.setTransport(toChatType);
        MsgTask.getInstance().send(msgBean);
        return msgBean;
    }

    /**
     * Forwards a voice message by copying file fields only; no content or sendTicks are set.
     */
    public static MsgBean transpondVoice(long groupId, long userId,  MyMessage msg,
                                         String magId, int toChatType, boolean isBurn) {
        MsgBean msgBean = new MsgBean();
        msgBean.setSendSerialNo(IdGenerator.getId());
        msgBean.setToUserId(groupId != 0 ? 0 : userId);
        msgBean.setToGroupId(groupId);
        msgBean.setMsgType(4);
        // This is the only builder that starts in SEND_GOING rather than CREATED.
        msgBean.setMessageStatus(IMessage.MessageStatus.SEND_GOING.ordinal());
        msgBean.setTransport(toChatType);
        msgBean.setFromMsgId(msg.getMsgBean().getMsgId());
        msgBean.setLocalFile(msg.getMediaFilePath());
        msgBean.setFileType(msg.getMsgBean().getFileType());
        msgBean.setAutoDel(isBurn ? 1 : 0);
        msgBean.setAtUserIds("");
        msgBean.setFile(msg.getMsgBean().getFile());
        msgBean.setFileName(msg.getMsgBean().getFileName());
        msgBean.setFileSize(msg.getMsgBean().getFileSize());
        MsgTask.getInstance().send(msgBean);
        return msgBean;
    }

    /**
     * Forwards a video with the original bean's local file, file fields and thumbnail; no content
     * or sendTicks are set.
     */
    public static MsgBean transpondVideo(long groupId, long userId,  MyMessage msg,
                                         String oldContent, int toChatType, boolean isBurn) {
        MsgBean msgBean = new MsgBean();
        //不论是单聊还是群聊，都会设置pkId，单发给单，群发给群
        msgBean.setSendSerialNo(IdGenerator.getId());
        //如果发送给单个用户，则只设置user Id
        //如果发送给群聊，则只设置群聊ID
        msgBean.setToUserId(groupId != 0 ? 0 : userId);
        msgBean.setToGroupId(groupId);
        msgBean.setMsgType(3);
        msgBean.setMessageStatus(IMessage.MessageStatus.CREATED.ordinal());
        msgBean.setTransport(toChatType);
        msgBean.setFromMsgId(msg.getMsgBean().getMsgId());
        msgBean.setLocalFile(msg.getMsgBean().getLocalFile());
        msgBean.setFileType(msg.getMsgBean().getFileType());
        msgBean.setAutoDel(isBurn ? 1 : 0);
        // The oldContent argument is stored as the at-list.
        msgBean.setAtUserIds(oldContent);
        msgBean.setFile(msg.getMsgBean().getFile());
        msgBean.setFileName(msg.getMsgBean().getFileName());
        msgBean.setFileSize(msg.getMsgBean().getFileSize());
        msgBean.setSmallImage(msg.getMsgBean().getSmallImage());
        MsgTask.getInstance().send(msgBean);
        return msgBean;
    }

    /**
     * Forwards a file as type 5 with copied file fields and an empty at-list; no content or
     * sendTicks are set.
     */
    public static MsgBean transpondFile(long groupId, long userId,  MyMessage msg,
                                        String oldContent, int toChatType, boolean isBurn) {
        MsgBean msgBean = new MsgBean();
        msgBean.setSendSerialNo(IdGenerator.getId());
        msgBean.setToUserId(groupId != 0 ? 0 : userId);
        msgBean.setToGroupId(groupId);
        msgBean.setMsgType(5);
        msgBean.setMessageStatus(IMessage.MessageStatus.CREATED.ordinal());
        msgBean.setTransport(toChatType);
        msgBean.setFromMsgId(msg.getMsgBean().getMsgId());
        msgBean.setLocalFile(msg.getMsgBean().getLocalFile());
        msgBean.setFileType(msg.getMsgBean().getFileType());
        msgBean.setAutoDel(isBurn ? 1 : 0);
        msgBean.setAtUserIds("");
        msgBean.setFile(msg.getMsgBean().getFile());
        msgBean.setFileName(msg.getMsgBean().getFileName());
        msgBean.setFileSize(msg.getMsgBean().getFileSize());
        MsgTask.getInstance().send(msgBean);
        return msgBean;
    }

    /**
     * Forwards a user card by re-serializing the card bean held on MyMessage rather than copying
     * the old content string.
     */
    public static MsgBean transpondUserCard(long groupId, long userId,  MyMessage msg,
                                            String oldContent, int toChatType, boolean isBurn) {
        MsgBean msgBean = new MsgBean();
        //不论是单聊还是群聊，都会设置pkId，单发给单，群发给群
        msgBean.setSendSerialNo(IdGenerator.getId());
        //如果发送给单个用户，则只设置user Id
        //如果发送给群聊，则只设置群聊ID
        msgBean.setToUserId(groupId != 0 ? 0 : userId);
        msgBean.setToGroupId(groupId);
        // The at-list is taken from oldContent, both here and again below.
        msgBean.setAtUserIds(oldContent);
        msgBean.setMsgType(6);
        msgBean.setSendTime("" + DateFormat.format("yyyy-MM-dd HH:mm:ss", Calendar.getInstance(Locale.CHINA)));
        msgBean.setMessageStatus(IMessage.MessageStatus.CREATED.ordinal());
        msgBean.setTransport(toChatType);
        msgBean.setAutoDel(isBurn ? 1 : 0);
        msgBean.setAtUserIds(oldContent);
        msgBean.setFromMsgId(msg.getMsgBean().getMsgId());
        // Unlike the other forwards, this one sets content, sendTime and sendTicks, so it carries
        // a fresh timestamp.
        msgBean.setContent(new Gson().toJson(msg.getUserCardBean()));
        msgBean.setSendTicks(System.currentTimeMillis());
        MsgTask.getInstance().send(msgBean);
        return msgBean;
    }


}
