/*
 * Builds outgoing chat message records and stores them locally before handing them back to the
 * caller. Each public method fills a new NavMsgBean with several fields: a serial number from
 * IdGenerator, the target user or group, a type code (1 text, 2 image, 3 video, 4 voice, 5 file, 6
 * user card), a status and a burn-after-reading flag. It then serializes a type-specific body with
 * Gson into the content field. Each path that stores a row stamps sendTicks and then calls
 * insertDb, which assigns the row id and inserts it through the navMsgBeanDao of the
 * NavGreenDaoInstance singleton. sendVideo and sendImage return null without inserting when the
 * local file is missing.
 */
package com.belrofen.utils;

import android.text.format.DateFormat;

import com.google.gson.Gson;
import com.belrofen.Message.IdGenerator;
import com.belrofen.app.App;
import com.belrofen.bean.FileMsgReqBody;
import com.belrofen.bean.ImgMsgReqBody;
import com.belrofen.bean.MyMessage;
import com.belrofen.bean.TextMsgReqBody;
import com.belrofen.bean.VideoMsgReqBody;
import com.belrofen.bean.VoiceMsgReqBody;
import com.belrofen.chatinput.commons.models.IMessage;
import com.belrofen.chatinput.commons.models.UserCardReqBody;
import com.belrofen.db.NavGreenDaoInstance;
import com.belrofen.db.bean.MsgBean;
import com.belrofen.db.bean.NavMsgBean;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

/**
 * 消息工具类
 */
public class NavMsgBeanUtil {

    /**
     * 发送文本消息
     * @param toGroupId 接收消息的群组
     * @param toUserId 接收消息的好友
     * @param text 消息内容
     * @param atUserids @的人
     * @param transport 传输类型
     * @param destruct 是否阅后即焚
     * @return MsgBean
     */
    public static MsgBean sendTxt(long toGroupId, long toUserId, String text, String atUserids, int transport, boolean destruct) {
        // The row is created already marked SEND_SUCCEED, so the stored text message reads as sent
        // from the moment it is inserted.
        NavMsgBean msgBean = new NavMsgBean();
        msgBean.setSendSerialNo(IdGenerator.getId());
        msgBean.setToUserId(toUserId);
        msgBean.setToGroupId(toGroupId);
        msgBean.setAtUserIds(atUserids);
        msgBean.setMsgType(1);
        // Only sendTxt and sendUserCard fill sendTime, as text in the pattern yyyy-MM-dd HH:mm:ss
        // from a Calendar built for Locale.CHINA. The "" + turns the CharSequence from
        // DateFormat.format into a String.
        msgBean.setSendTime("" + DateFormat.format("yyyy-MM-dd HH:mm:ss", Calendar.getInstance(Locale.CHINA)));
        msgBean.setMessageStatus(IMessage.MessageStatus.SEND_SUCCEED.ordinal());
        msgBean.setTransport(transport);
        // The burn-after-reading flag is kept as an int: true stores 1, false stores 0.
        msgBean.setAutoDel(destruct ? 1 : 0);
        msgBean.setReplayMsgId(0L);
        msgBean.setAtUserIds(atUserids);

        // The content column holds the JSON of this body object, so the text is stored as a field
        // inside it rather than as a raw string.
        TextMsgReqBody textMsgReqBody = new TextMsgReqBody();
        textMsgReqBody.setText(text);
        Gson gson = new Gson();
        String temp = gson.toJson(textMsgReqBody);
        msgBean.setContent(temp);
        msgBean.setSendTicks(System.currentTimeMillis());
        // insertDb runs after every setter so the inserted row carries the message's full state,
        // including sendTicks in epoch milliseconds.
        insertDb(msgBean);

        return msgBean;
    }

    /**
     * 发送语音消息
     * @param toUserId 接收消息的好友
     * @param toGroupId 接受消息的群组
     * @param mp3File 录制的语音文件
     * @param atUserids @的人
     * @param duration 录制时间
     * @param destruct 是否阅后即焚
     * @return MsgBean
     */
    public static MsgBean sendVoice(long toGroupId, long toUserId, File mp3File, String atUserids, int duration, boolean destruct) {
        NavMsgBean msgBean = new NavMsgBean();
        msgBean.setSendSerialNo(IdGenerator.getId());
        // For a group message the user id is forced to 0, so only one recipient field is set. For
        // example, toGroupId 42 with toUserId 7 stores toUserId 0 and toGroupId 42. sendTxt,
        // sendVideo, transpondVideo, sendImage and sendUserCard pass toUserId through unchanged.
        msgBean.setToUserId(toGroupId != 0 ? 0 : toUserId);
        msgBean.setToGroupId(toGroupId);
        msgBean.setAtUserIds(atUserids);
        msgBean.setMsgType(4);
        // No transport is set for voice, so that column keeps whatever a new NavMsgBean holds.
        msgBean.setMessageStatus(IMessage.MessageStatus.SEND_SUCCEED.ordinal());
        msgBean.setAutoDel(destruct ? 1 : 0);

        VoiceMsgReqBody vmrb = new VoiceMsgReqBody();
        // The body stores the absolute path of the recorded file rather than a URL; mp3File must
        // not be null.
        vmrb.setFile(mp3File.getAbsolutePath());
        // Example: a 5-second recording stores fileSize 5000, so for voice this field carries the
        // duration, not a byte count.
        vmrb.setFileSize(duration * 1000);//这里单位是毫秒，所以*1000，app显示单位是秒
        Gson gson = new Gson();
        String temp = gson.toJson(vmrb);
        msgBean.setContent(temp);
        msgBean.setSendTicks(System.currentTimeMillis());
        insertDb(msgBean);

        return msgBean;
    }

    /**
     * 发送视频消息
     * @param toUserId 接收消息的好友
     * @param toGroupId 接受消息的群组
     * @param httpUrl 视频文件的本地路径
     * @param atUserids @的人
     * @param transport 传输类型
     * @param destruct 是否阅后即焚
     * @return MsgBean
     */
    public static MsgBean sendVideo(long toGroupId, long toUserId, String httpUrl, String atUserids, int transport, boolean destruct) {
        File file = new File(httpUrl);
        // A missing file shows a toast and returns null before any serial number is taken or any
        // row inserted, so callers must check for null.
        if (!file.exists()) {
            ToastUtils.toast(App.getInstance(), "文件不存在");
            return null;
        }
        NavMsgBean msgBean = new NavMsgBean();
        msgBean.setSendSerialNo(IdGenerator.getId());
        msgBean.setToUserId(toUserId);
        msgBean.setToGroupId(toGroupId);
        msgBean.setMsgType(3);
        // Video starts as CREATED rather than SEND_SUCCEED, unlike the other methods here.
        msgBean.setMessageStatus(IMessage.MessageStatus.CREATED.ordinal());
        msgBean.setTransport(transport);
        // The local path is kept both in the row's localFile and in the body's file field.
        msgBean.setLocalFile(httpUrl);
        msgBean.setAutoDel(destruct ? 1 : 0);

        VideoMsgReqBody videoMsgReqBody = new VideoMsgReqBody();
        // The thumbnail path comes from VideoUtil for the same local path, and fileSize is the
        // file's length in bytes.
        videoMsgReqBody.setSmallImage(VideoUtil.getVideoThumbPath(httpUrl));
        videoMsgReqBody.setFileSize((int) file.length());
        videoMsgReqBody.setFile(httpUrl);
        Gson gson = new Gson();
        String t = gson.toJson(videoMsgReqBody);
        msgBean.setContent(t);
        msgBean.setSendTicks(System.currentTimeMillis());
        insertDb(msgBean);

        return msgBean;
    }

    /**
     * 转发视频
     * @param toUserId 接收消息的好友
     * @param toGroupId 接受消息的群组
     * @param message 需要转发的MyMessage
     * @param atUserids @的人
     * @param transport 传输类型
     * @param destruct 是否阅后即焚
     * @return MsgBean
     */
    public static MsgBean transpondVideo(long toGroupId, long toUserId, MyMessage message, String atUserids, int transport, boolean destruct) {
        NavMsgBean msgBean = new NavMsgBean();
        msgBean.setSendSerialNo(IdGenerator.getId());
        msgBean.setToUserId(toUserId);
        msgBean.setToGroupId(toGroupId);
        msgBean.setMsgType(3);
        msgBean.setMessageStatus(IMessage.MessageStatus.SEND_SUCCEED.ordinal());
        msgBean.setTransport(transport);
        // Forwarding copies localFile, thumbnail, size and file reference from the source
        // message's bean without touching any file, so no existence check is made here.
        msgBean.setLocalFile(message.getMsgBean().getLocalFile());
        msgBean.setAutoDel(destruct ? 1 : 0);

        VideoMsgReqBody videoMsgReqBody = new VideoMsgReqBody();
        videoMsgReqBody.setSmallImage(message.getMsgBean().getSmallImage());
        // The source size is held as text. A null or non-numeric value makes Integer.parseInt
        // throw NumberFormatException before insertDb, so nothing is stored.
        videoMsgReqBody.setFileSize(Integer.parseInt(message.getMsgBean().getFileSize()));
        videoMsgReqBody.setFile(message.getMsgBean().getFile());

        Gson gson = new Gson();
        String t = gson.toJson(videoMsgReqBody);
        msgBean.setContent(t);
        msgBean.setSendTicks(System.currentTimeMillis());
        insertDb(msgBean);

        return msgBean;
    }

    /**
     * 转发文件
     * @param toUserId 接收消息的好友
     * @param toGroupId 接受消息的群组
     * @param message 需要转发的MyMessage
     * @param msgType 消息类型
     * @param transport 传输类型
     * @param destruct 是否阅后即焚
     * @return MsgBean
     */
    public static MsgBean transpondFile(long toGroupId, long toUserId, MyMessage message, int msgType, int transport, boolean destruct) {
        NavMsgBean msgBean = new NavMsgBean();
        msgBean.setSendSerialNo(IdGenerator.getId());
        msgBean.setToUserId(toGroupId != 0 ? 0 : toUserId);
        msgBean.setToGroupId(toGroupId);
        msgBean.setMsgType(5);
        msgBean.setMessageStatus(IMessage.MessageStatus.SEND_SUCCEED.ordinal());
        msgBean.setTransport(transport);
        // File forwarding copies fileType to both the row and the body, and keeps fileSize as the
        // source's text without parsing it.
        msgBean.setLocalFile(message.getMsgBean().getLocalFile());
        msgBean.setFileType(message.getMsgBean().getFileType());
        msgBean.setAutoDel(destruct ? 1 : 0);

        FileMsgReqBody fileMsgReqBody = new FileMsgReqBody();
        fileMsgReqBody.setFileSize(message.getMsgBean().getFileSize());
        fileMsgReqBody.setFile(message.getMsgBean().getFile());
        fileMsgReqBody.setFileName(message.getMsgBean().getFileName());
        fileMsgReqBody.setFileType(message.getMsgBean().getFileType());

        Gson gson = new Gson();
        String t = gson.toJson(fileMsgReqBody);
        msgBean.setContent(t);
        msgBean.setSendTicks(System.currentTimeMillis());
        insertDb(msgBean);

        return msgBean;
    }

    /**
     * 转发图片
     * @param toUserId 接收消息的好友
     * @param toGroupId 接受消息的群组
     * @param httpUrl 大图的路径
     * @param message 需要转发的MyMessage
     * @param msgType 消息类型
     * @param transport 传输类型
     * @param destruct 是否阅后即焚
     * @return MsgBean
     */
    public static MsgBean transpodSendImage(long toGroupId, long toUserId, String httpUrl, MyMessage message, int msgType, int transport, boolean destruct) {
        NavMsgBean msgBean = new NavMsgBean();
        msgBean.setSendSerialNo(IdGenerator.getId());
        // Same group rule as in sendVoice: a non-zero group id clears the user id.
        msgBean.setToUserId(toGroupId != 0 ? 0 : toUserId);
        msgBean.setToGroupId(toGroupId);
        msgBean.setMsgType(2);
        msgBean.setMessageStatus(IMessage.MessageStatus.SEND_SUCCEED.ordinal());
        msgBean.setTransport(transport);
        msgBean.setAutoDel(destruct ? 1 : 0);
        // Image rows always store an empty at-user list.
        msgBean.setAtUserIds("");
        ImgMsgReqBody imgMsgReqBody = new ImgMsgReqBody();
        imgMsgReqBody.setSmallImage(message.getMsgBean().getSmallImage());
        // The thumbnail stays the source message's, while the large image is replaced by httpUrl.
        imgMsgReqBody.setLargeImage(httpUrl);
        // As in transpondVideo, a non-numeric source size throws here and nothing is inserted.
        imgMsgReqBody.setFileSize(Integer.parseInt(message.getMsgBean().getFileSize()));


        Gson gson = new Gson();
        String temp = gson.toJson(imgMsgReqBody);
        msgBean.setContent(temp);
        msgBean.setSendTicks(System.currentTimeMillis());
        insertDb(msgBean);

        return msgBean;
    }

    /**
     * 发送图片消息
     * @param toGroupId 接收消息的群组
     * @param toUserId 接收消息的好友
     * @param httpUrl 图片文件的本地路径
     * @param atUserids @的人
     * @param msgType 消息类型
     * @param transport 传输类型
     * @param destruct 是否阅后即焚
     * @return MsgBean
     */
    public static MsgBean sendImage(long toGroupId, long toUserId, String httpUrl, String atUserids, int msgType, int transport, boolean destruct) {
        File file = new File(httpUrl);
        if (!file.exists()) {
            ToastUtils.toast(App.getInstance(), "文件不存在");
            return null;
        }
        NavMsgBean msgBean = new NavMsgBean();
        msgBean.setSendSerialNo(IdGenerator.getId());
        msgBean.setToUserId(toUserId);
        msgBean.setToGroupId(toGroupId);
        msgBean.setMsgType(2);
        msgBean.setMessageStatus(IMessage.MessageStatus.SEND_SUCCEED.ordinal());
        msgBean.setTransport(transport);
        msgBean.setAutoDel(destruct ? 1 : 0);
        msgBean.setAtUserIds("");
        ImgMsgReqBody imgMsgReqBody = new ImgMsgReqBody();
        // A newly sent image uses the same local path for both thumbnail and large image; fileSize
        // is the file's byte length.
        imgMsgReqBody.setSmallImage(httpUrl);
        imgMsgReqBody.setLargeImage(httpUrl);
        imgMsgReqBody.setFileSize((int) file.length());

        Gson gson = new Gson();
        String temp = gson.toJson(imgMsgReqBody);
        msgBean.setContent(temp);
        msgBean.setSendTicks(System.currentTimeMillis());
        insertDb(msgBean);

        return msgBean;
    }

    /**
     * Sends a contact card by storing the caller's UserCardReqBody, serialized as given, with type
     * 6 and a sendTime string; no transport or localFile is set.
     */
    public static MsgBean sendUserCard(long toGroupId, long toUserId, UserCardReqBody userCardReqBody, String atUserids, boolean destruct) {
        NavMsgBean msgBean = new NavMsgBean();
        msgBean.setSendSerialNo(IdGenerator.getId());
        msgBean.setToUserId(toUserId);
        msgBean.setToGroupId(toGroupId);
        msgBean.setAtUserIds(atUserids);
        msgBean.setMsgType(6);
        msgBean.setSendTime("" + DateFormat.format("yyyy-MM-dd HH:mm:ss", Calendar.getInstance(Locale.CHINA)));
        msgBean.setMessageStatus(IMessage.MessageStatus.SEND_SUCCEED.ordinal());
        msgBean.setAutoDel(destruct ? 1 : 0);

        Gson gson = new Gson();
        String temp = gson.toJson(userCardReqBody);
        msgBean.setContent(temp);
        msgBean.setSendTicks(System.currentTimeMillis());
        insertDb(msgBean);

        return msgBean;
    }

    /**
     * 插入数据库
     * @param msgBean MsgBean
     */
    private static void insertDb(NavMsgBean msgBean) {
        // System.nanoTime() gives a monotonic counter unrelated to wall-clock time, so these ids
        // only compare meaningfully within one run of the VM.
        msgBean.setMsgId(System.nanoTime());//用纳秒时间作为数据库中的消息id
        NavGreenDaoInstance.getInstance().navMsgBeanDao.insert(msgBean);
    }

}
