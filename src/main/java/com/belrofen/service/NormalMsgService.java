/*
 * Keeps the app's local message store in step with the chat server, and carries outgoing messages
 * from a local row to a send request. Incoming messages of several kinds (normal, recall, receipt,
 * auto-delete, delete and conversation-delete) are applied to the greenDAO tables. Each handler
 * writes incoming status 2 for the message when it finishes and posts EventBus events so open
 * screens refresh. Outgoing messages are first stored under their SendSerialNo by insertSendMsg or
 * dealSendFileMsg, then turned into a SendMsgReqBody and broadcast, with a callback parked in the
 * static sendMap until sendMsgResult routes the server's answer back. Media is uploaded first,
 * over QUIC or multipart HTTP, with FileSendPercentageQueue posting progress once a second.
 * Because updateSendMsg rewrites only rows it can find by serial number, the storing step must
 * come before the send.
 */
package com.belrofen.service;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.belrofen.Message.FileMsgEvent;
import com.belrofen.Message.IdGenerator;
import com.belrofen.Message.MsgEvent;
import com.belrofen.Message.MsgTask;
import com.belrofen.Message.NormalMsgEvent;
import com.belrofen.Message.SendQueueService;
import com.belrofen.app.App;
import com.belrofen.bean.AutoDelMsgBody;
import com.belrofen.bean.DeleteChatRecord;
import com.belrofen.bean.DeleteConversationBody;
import com.belrofen.bean.DeleteMsgsBody;
import com.belrofen.bean.EventBusPostBody;
import com.belrofen.bean.FileMsgReqBody;
import com.belrofen.bean.ImgMsgReqBody;
import com.belrofen.bean.MsgReceiptCallBean;
import com.belrofen.bean.RecallMsgReqBody;
import com.belrofen.bean.SendMsgReqBody;
import com.belrofen.bean.SendMsgResponseBody;
import com.belrofen.bean.UploadFileResBody;
import com.belrofen.bean.UserInfoUpdateMsgReqBody;
import com.belrofen.bean.VideoMsgReqBody;
import com.belrofen.chatinput.commons.models.IMessage;
import com.belrofen.crypt.AESOperator;
import com.belrofen.crypt.CryptService;
import com.belrofen.db.FriendBeanDaoUtils;
import com.belrofen.db.GreenDaoInstance;
import com.belrofen.db.IncomingMsgDaoUtils;
import com.belrofen.db.bean.ConversationBean;
import com.belrofen.db.bean.FriendBean;
import com.belrofen.db.bean.GroupDetailsBean;
import com.belrofen.db.bean.GroupUserBean;
import com.belrofen.db.bean.MsgBean;
import com.belrofen.db.bean.MsgReceiptBean;
import com.belrofen.db.dao.ConversationBeanDao;
import com.belrofen.db.dao.GroupUserBeanDao;
import com.belrofen.db.dao.MsgBeanDao;
import com.belrofen.db.dao.MsgReceiptBeanDao;
import com.belrofen.network.ApiConstants;
import com.belrofen.network.ApiFactory;
import com.belrofen.network.ApiService;
import com.belrofen.network.FileDownload.ProgressHelper;
import com.belrofen.network.FileDownload.ProgressUIListener;
import com.belrofen.network.bean.ApiResponse;
import com.belrofen.network.quic.GsonHelper;
import com.belrofen.network.quic.QuicMannger;
import com.belrofen.network.quic.QuicUpload;
import com.belrofen.service.MsgCallBack.RecallCallBackDetail;
import com.belrofen.service.MsgCallBack.SendMsgCallBack;
import com.belrofen.utils.DateUtils;
import com.belrofen.utils.FileUtils;
import com.belrofen.utils.Logger;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.utils.VideoUtil;
import com.belrofen.utils.image.BitmapUtils;
import com.belrofen.utils.image.Luban;
import com.belrofen.utils.videoCompress.VideoCompress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.WhereCondition;
import org.whispersystems.libsignal.InvalidKeyException;
import org.whispersystems.libsignal.UntrustedIdentityException;

/**
 * Singleton service; besides the static sendMap, its only mutable state is the startTime and
 * endTime fields, which every caller of the one instance shares.
 */
public class NormalMsgService {
    private static final String TAG = "NormalMsgService";
    /**
     * Declared volatile so that a thread which skips the lock in getInstance still sees a fully
     * built instance.
     */
    private static volatile NormalMsgService msgService;

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second null
     * test stops two threads that both passed the first test from each creating one. The monitor
     * used is the FriendBeanDaoUtils class object, so any other code that locks on that class
     * contends with this first call.
     */
    public static NormalMsgService getInstance() {
        if (msgService == null) {
            synchronized (FriendBeanDaoUtils.class) {
                if (msgService == null) {
                    msgService = new NormalMsgService();
                }
            }
        }
        return msgService;
    }

    /**
     * Kept private so getInstance is the only way to get the service.
     */
    private NormalMsgService() {

    }

    /**
     * Messages this user deleted on another device (type 31, relayed by the server) leave this
     * phone too, and an open chat drops their rows.
     */
    public void dealReceiveDeleteMsg(final MsgBean msgBean) {
        DeleteMsgsBody deleteMsgsBody = msgBean.getDeleteMsgsBody();
        // With no delete body the method returns before incoming status 2 is written, so the
        // incoming record keeps whatever status it had.
        if (deleteMsgsBody == null) {
            return;
        }
        // Each id arrives as a string and goes through Long.parseLong. A non-numeric id throws,
        // which ends the loop before the refresh event and the status update. deleteMsg also moves
        // the conversation preview whenever the deleted row is the newest one in its chat.
        for (String msgId : deleteMsgsBody.getMsgs()) {
            deleteMsg(Long.parseLong(msgId), deleteMsgsBody.getFriendUserId(), deleteMsgsBody.getGroupId());
        }
        // Posted once, after all rows are gone, so an open chat reloads a single time rather than
        // once per deleted message.
        EventBus.getDefault().post(new EventBusPostBody.ChatRefreshBody(deleteMsgsBody.getFriendUserId(), deleteMsgsBody.getGroupId()));
        IncomingMsgDaoUtils.changeStatus(msgBean.getMsgId(), 2);
    }

    /**
     * Works on a copy of the incoming bean. It fills the local path and content fields by media
     * type, then in one transaction adds stub friend, group and member rows, swaps the stored row
     * and marks the message handled. Only after that is a NormalMsgEvent posted with the rewritten
     * copy.
     */
    public void dealReceiveMsg(MsgBean bean) {
        // Writing the bean to JSON and parsing it back gives a separate MsgBean, so the edits
        // below never reach the caller's object. Fields that Gson does not serialize do not
        // survive the trip, and the same date pattern is used both ways.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd hh:mm:ss").create();
        String msgGsonStr = gson.toJson(bean);
        final MsgBean msgBean = gson.fromJson(msgGsonStr, MsgBean.class);
        //判断消息类型，预生成本地路径
        switch (msgBean.getMsgType()) {
            // Image messages (type 2 is sent by sendImage) point the local file at the large image
            // path and the middle image at the small image path that came with the message.
            case 2:
                msgBean.setLocalFile(msgBean.getLargeImage());
                msgBean.setMiddleImage(msgBean.getSmallImage());
                break;
            // Voice messages are fetched on the calling thread before the transaction starts. The
            // file is named after the message id, so id 123 is saved as 123.ogg inside the voice
            // folder, and a slow download delays storing the message.
            case 4:
                msgBean.setLocalFile(msgBean.getFile());
                String audioUrl = ApiConstants.baseUrl + msgBean.getFile();
                String localFileName = msgBean.getMsgId() + ".ogg";
                String localFilePath = FileUtils.getVoiceFolder() + "/" + localFileName;
                // 下载音频文件
                downLoad(audioUrl, localFilePath);
                // The local path is recorded whatever happened in downLoad, which catches its own
                // failures and returns normally.
                msgBean.setLocalFile(localFilePath);
                break;
            // Video messages have their content rebuilt as a VideoMsgReqBody JSON, the same shape
            // sendVideoMsg builds on the sending side. FileSize goes through Integer.parseInt, so
            // a null or non-numeric size throws here, before anything is stored.
            case 3:
                msgBean.setLocalFile(msgBean.getFile());
                msgBean.setMiddleImage(msgBean.getSmallImage());
                //重新赋值
                VideoMsgReqBody videoMsgReqBody = new VideoMsgReqBody();
                videoMsgReqBody.setFile(msgBean.getFile());
                videoMsgReqBody.setFileSize(Integer.parseInt(msgBean.getFileSize()));
                videoMsgReqBody.setSmallImage(msgBean.getSmallImage());
                videoMsgReqBody.setTransport(msgBean.getTransport());
                videoMsgReqBody.setFromMsgId(msgBean.getFromMsgId());
                videoMsgReqBody.setReplySourceMsg(msgBean.getReplySourceMsg());
                msgBean.setContent(new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create().toJson(videoMsgReqBody));
                break;
            // File messages likewise get a FileMsgReqBody JSON as content; here the size stays a
            // string, so no parsing can fail.
            case 5:
                msgBean.setLocalFile(msgBean.getFile());
                //给Content重新赋值
                FileMsgReqBody fileMsgReqBody = new FileMsgReqBody();
                fileMsgReqBody.setFileSize(msgBean.getFileSize());
                fileMsgReqBody.setFile(msgBean.getFile());
                fileMsgReqBody.setFileName(msgBean.getFileName());
                fileMsgReqBody.setFileType(msgBean.getFileType());
                fileMsgReqBody.setTransport(msgBean.getTransport());
                fileMsgReqBody.setFromMsgId(msgBean.getFromMsgId());
                fileMsgReqBody.setReplySourceMsg(msgBean.getReplySourceMsg());
                msgBean.setContent(new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create().toJson(fileMsgReqBody));
                break;
        }
        GreenDaoInstance.getInstance();
        // Everything in the runnable commits together. If any step throws, the transaction rolls
        // back, the exception reaches the caller, and no event is posted.
        GreenDaoInstance.daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                // Only messages from others create stub records. Messages this user sent leave the
                // friend and group tables alone.
                if (msgBean.getIsReceive()) {
                    long toGroupId = msgBean.getToGroupId();
                    long userId = msgBean.getFromUserId();
                    // Group id 0 marks a one-to-one chat throughout this class.
                    if (toGroupId == 0) {
                        //单聊
                        FriendBean friendBean = GreenDaoInstance.getInstance().friendBeanDao.load(userId);
                        // An unknown sender gets a minimal friend row built from the name and
                        // photo carried in the message, with status 1. A friend already stored is
                        // not refreshed from the message.
                        if (friendBean == null) {
                            friendBean = new FriendBean();
                            friendBean.setNickname(msgBean.getFromUserNickname());
                            friendBean.setLargePhotoUrl(msgBean.getFromUserPhotoUrl());
                            friendBean.setUserId(msgBean.getFromUserId());
                            friendBean.setStatus(1);
                            FriendBeanDaoUtils.serviceInsertMultOne(friendBean);
                        }
                    } else {
                        GroupDetailsBean groupDetailsBean = GreenDaoInstance.getInstance().groupDetailsBeanDao.load(toGroupId);
                        // An unknown group gets a stub row with QuitGroup 1. The member row below
                        // is added the same way when this sender is not yet listed in the group.
                        if (groupDetailsBean == null) {
                            groupDetailsBean = new GroupDetailsBean();
                            groupDetailsBean.setGroupId(toGroupId);
                            groupDetailsBean.setGroupName(msgBean.getToGroupName());
                            groupDetailsBean.setPhotoUrl(msgBean.getToGroupPhotoUrl());
                            groupDetailsBean.setQuitGroup(1);
                            GreenDaoInstance.getInstance().groupDetailsBeanDao.insert(groupDetailsBean);
                        }
                        GroupUserBean groupUserBean = GreenDaoInstance.getInstance().groupUserBeanDao.queryBuilder().where(GroupUserBeanDao.Properties.GroupId.eq(toGroupId)
                                , GroupUserBeanDao.Properties.UserId.eq(userId)).unique();
                        if (groupUserBean == null) {
                            groupUserBean = new GroupUserBean();
                            groupUserBean.setGroupId(toGroupId);
                            groupUserBean.setUserId(userId);
                            groupUserBean.setSmallPhotoUrl(msgBean.getFromUserPhotoUrl());
                            groupUserBean.setUserNickname(msgBean.getFromUserNickname());
                            groupUserBean.setQuitGroup(1);
                            GreenDaoInstance.getInstance().groupUserBeanDao.insert(groupUserBean);
                        }
                    }
                }
                // A redelivered message replaces the stored row. Inserting an id that already
                // exists would violate the primary key and abort the whole transaction.
                if (GreenDaoInstance.getInstance().msgBeanDao.load(msgBean.getMsgId()) != null) {
                    GreenDaoInstance.getInstance().msgBeanDao.deleteByKey(msgBean.getMsgId());
                }
                // isSelf 1 is a message this user sent from another session. It gets a fresh
                // serial number and SEND_SUCCEED and is stored as not received. In a group both
                // user ids are cleared; in a one-to-one chat they swap, so a message from 7 to 9
                // is stored as from 9 to 7.
                if (msgBean.getIsSelf() == 1) {
                    //自己发出的消息
                    msgBean.setSendSerialNo(IdGenerator.getId());
                    msgBean.setMessageStatus(IMessage.MessageStatus.SEND_SUCCEED.ordinal());
                    msgBean.setIsReceive(false);
                    if (msgBean.getToGroupId() > 0) {
                        msgBean.setToUserId(0L);
                        msgBean.setFromUserId(0L);
                    } else {
                        long fromUserId = msgBean.getFromUserId();
                        msgBean.setFromUserId(msgBean.getToUserId());
                        msgBean.setToUserId(fromUserId);
                    }
                }
                // Insert and status update share the transaction, so a message is never marked
                // handled without its row, and never the reverse.
                GreenDaoInstance.getInstance().msgBeanDao.insert(msgBean);
                IncomingMsgDaoUtils.changeStatus(msgBean.getMsgId(), 2);
            }
        });
        // Posted only after the transaction has committed. It carries the rewritten copy, so
        // listeners see the stored ids and content rather than the caller's bean.
        NormalMsgEvent normalMsgEvent = new NormalMsgEvent(msgBean, "");
        EventBus.getDefault().post(normalMsgEvent);
    }

    /**
     * Turns the recalled row into a hint, posts the recall itself as a hint event, and updates the
     * conversation preview when the recalled row was the chat's newest. Status 2 is written at the
     * end even when no recalled row is found.
     */
    public void dealReceiveRecallMsg(MsgBean msgBean) {
        MsgBean recalledMsg = GreenDaoInstance.getInstance().msgBeanDao.queryBuilder().where(MsgBeanDao.Properties.MsgId.eq(msgBean.getRecallMsgId())).build().unique();
        if (recalledMsg != null) {
            recalledMsg.setIsHint(1);
            recalledMsg.setMsgType(recalledMsg.getMsgType());
            recalledMsg.setMessageStatus(IMessage.MessageStatus.RECEIVE_SUCCEED.ordinal());
            // "您" (you) is used when this user recalled the message (isReceive false). Otherwise
            // getNickName supplies "对方" in a one-to-one chat, or a quoted remark or nickname in a
            // group. A member named X gives the hint "X"撤回了一条消息 with the quotes kept.
            String userTo = "您";
            if (msgBean.getIsReceive()) {
                userTo = getNickName(msgBean.getFromUserId(), msgBean.getToGroupId());
            }
            recalledMsg.setHintText(userTo + "撤回了一条消息");
            // The incoming recall bean carries the same hint text, so listeners can draw the hint
            // without reading the updated row.
            msgBean.setIsHint(1);
            msgBean.setHintText(recalledMsg.getHintText());
            GreenDaoInstance.getInstance().msgBeanDao.update(recalledMsg);
            NormalMsgEvent msgEvent = new NormalMsgEvent(msgBean, "");
            EventBus.getDefault().post(msgEvent);

            // Finds the chat's newest row by SendTicks. In a one-to-one chat that is any group-0
            // row sent from or to the recall's sender id.
            long toGroupId = msgBean.getToGroupId();
            // 查找最新一条聊天记录，判断是否是刚刚撤销的这条消息
            MsgBean maxSendTicksMsgBean;
            MsgBeanDao msgBeanDao = GreenDaoInstance.getInstance().msgBeanDao;
            if (toGroupId == 0) {
                maxSendTicksMsgBean = msgBeanDao.queryBuilder()
                        .where(MsgBeanDao.Properties.ToGroupId.eq(0), msgBeanDao.queryBuilder().or(MsgBeanDao.Properties.FromUserId.eq(msgBean.getFromUserId()), MsgBeanDao.Properties.ToUserId.eq(msgBean.getFromUserId())))
                        .orderDesc(MsgBeanDao.Properties.SendTicks)
                        .limit(1)
                        .build().unique();
            } else {
                maxSendTicksMsgBean = msgBeanDao.queryBuilder()
                        .where(MsgBeanDao.Properties.ToGroupId.eq(toGroupId))
                        .orderDesc(MsgBeanDao.Properties.SendTicks)
                        .limit(1)
                        .build().unique();
            }
            // Only when the newest row is the recalled one is the preview replaced. The new
            // preview uses the recall message's id, time and ticks with the hint text, and
            // dealSendConversation stores it.
            if (maxSendTicksMsgBean.getMsgId().longValue() == msgBean.getRecallMsgId()) {
                ConversationBean conversationBean = new ConversationBean(msgBean.getMsgId(),
                        msgBean.getFromUserId(), msgBean.getToGroupId(), 1, recalledMsg.getHintText(),
                        msgBean.getSendTime(), msgBean.getSendTicks(), 0, "", false, 0);
                ConversationService.getInstance().dealSendConversation(conversationBean, true, false);
            }
        }
        IncomingMsgDaoUtils.changeStatus(msgBean.getMsgId(), 2);
    }

    /**
     * Receipts play two roles, chosen by isReceive. Receipts from others update per-recipient
     * receipt rows and then feed into each message's overall send status. Receipts that are not
     * received ones recompute the one-to-one unread count of the matching conversation.
     */
    public void dealReceiveReceiptMsg(MsgBean msgBean) {
        MsgReceiptCallBean msgReceiptCallBean = msgBean.getReceiptMsgBody();
        // A missing or empty receipt list is simply marked handled, and nothing else changes.
        if (msgReceiptCallBean == null || msgReceiptCallBean.Msgs.isEmpty()) {
            IncomingMsgDaoUtils.changeStatus(msgBean.getMsgId(), 2);
            return;
        }
        Set<Long> msgIds = new HashSet<>();
        for (MsgReceiptBean receiptBean : msgReceiptCallBean.Msgs) {
            // Receipt ids are strings; a non-numeric one throws and ends the whole method before
            // the status update.
            long msgId = Long.parseLong(receiptBean.getMsgId());
            MsgBean msgBeanDB = GreenDaoInstance.getInstance().msgBeanDao.queryBuilder()
                    .where(MsgBeanDao.Properties.MsgId.eq(msgId)).build().unique();// 查找用户是否存在对应消息
            if (msgBeanDB == null) {
                continue;
            }
            if (msgBean.getIsReceive()) {//收接收消息
                // A one-to-one read receipt (type 30) is dropped completely when the read-receipt
                // setting is off. It is left out of msgIds, so the send status is not recomputed
                // for it either. Group read receipts and other receipt types are always applied.
                if (msgBean.getMsgType() == 30 && msgBeanDB.getToGroupId() == 0) {//判断是否是单聊，已读回执方
                    if (!SystemConfigure.isReceipt()) {// 判断是否打开已读回执
                        continue;
                    }
                }
                msgIds.add(msgId);
                // Each receipt row is updated in its own transaction. It is matched by message id,
                // receipt sender and the stored message's group. Rows are only updated, never
                // created, so a recipient with no prepared row changes no counts.
                GreenDaoInstance.daoSession.runInTx(new Runnable() {
                    @Override
                    public void run() {
                        // 查找回执消息
                        MsgReceiptBean msgReceiptBean = GreenDaoInstance.getInstance().msgReceiptBeanDao.queryBuilder()
                                .where(MsgReceiptBeanDao.Properties.MsgId.eq(receiptBean.getMsgId())
                                        , MsgReceiptBeanDao.Properties.FromUserId.eq(msgBean.getFromUserId())
                                        , MsgReceiptBeanDao.Properties.ToGroupId.eq(msgBeanDB.getToGroupId()))
                                .unique();
                        if (msgReceiptBean != null) {
                            // Type 30 stores read ticks, 41 stores delivered ticks and 42 sets the
                            // decrypt-failed flag. Any other type rewrites the row unchanged.
                            if (msgBean.getMsgType() == 30) {
                                // 已读回执
                                msgReceiptBean.setReadTicks(msgBean.getSendTicks());
                            } else if (msgBean.getMsgType() == 41) {
                                // 送达回执
                                msgReceiptBean.setDeliveredTicks(msgBean.getSendTicks());
                            } else if (msgBean.getMsgType() == 42) {
                                msgReceiptBean.setDecryptFailed(true);
                            }
                            GreenDaoInstance.getInstance().msgReceiptBeanDao.update(msgReceiptBean);
                        }
                    }
                });
            } else {//发送消息
                // Unread is the number of one-to-one messages received from the peer whose id is
                // larger than the receipted id. With receipted id 100 and peer messages 101 and
                // 105, unread is 2.
                long totalReadCount = GreenDaoInstance.getInstance().msgBeanDao.queryBuilder().where(MsgBeanDao.Properties.ToGroupId.eq(0)
                        , MsgBeanDao.Properties.FromUserId.eq(msgBeanDB.getToUserId()), MsgBeanDao.Properties.MsgId.gt(msgId), MsgBeanDao.Properties.IsReceive.eq(true)).count();
                List<ConversationBean> conversationBeans;
                // A one-to-one conversation is looked up by the receipt's sender, a group one by
                // group id. Only the first match is updated.
                if (msgBean.getToGroupId() == 0) {
                    conversationBeans = GreenDaoInstance.getInstance().conversationBeanDao.queryBuilder()
                            .where(ConversationBeanDao.Properties.FromUserId.eq(msgBean.getFromUserId())
                                    , ConversationBeanDao.Properties.FromGroupId.eq(0))
                            .build().list();
                } else {
                    conversationBeans = GreenDaoInstance.getInstance().conversationBeanDao.queryBuilder()
                            .where(ConversationBeanDao.Properties.FromGroupId.eq(msgBean.getToGroupId()))
                            .build().list();
                }

                if (conversationBeans.size() > 0) {
                    ConversationBean conversationBean = conversationBeans.get(0);
                    conversationBean.setUnread((int) totalReadCount);
                    GreenDaoInstance.getInstance().conversationBeanDao.update(conversationBean);
                    // The count is stored first and then handed to ConversationService, so the
                    // badge it shows matches the table.
                    ConversationService.getInstance().dealConversationUnread(conversationBean, true, false);
                }
            }
        }

        // Marked handled before the aggregation below runs, so a failure there does not leave the
        // receipt pending.
        IncomingMsgDaoUtils.changeStatus(msgBean.getMsgId(), 2);

        // The Set holds each message once, so several receipts for one message lead to a single
        // recount.
        if (msgIds.size() > 0) {// 更新消息状态
            for (long msgId : msgIds) {
                MsgBean dbmsgBean = GreenDaoInstance.getInstance().msgBeanDao.queryBuilder()
                        .where(MsgBeanDao.Properties.MsgId.eq(msgId)).build().unique();
                // Messages already at send status 3 are skipped, which makes all-read final. Rows
                // deleted in the meantime are skipped too.
                if (dbmsgBean == null || dbmsgBean.getSendStatus() == 3) {
                    continue;
                }
                // sum counts every receipt row for the message, and the read and delivered counts
                // below are compared against it.
                long sum = GreenDaoInstance.getInstance().msgReceiptBeanDao.queryBuilder()
                        .where(MsgReceiptBeanDao.Properties.MsgId.eq(msgId))
                        .count();

                int sendStatus = -1;
                int messageStatus = -1;
                long deliverySum = GreenDaoInstance.getInstance().msgReceiptBeanDao.queryBuilder()
                        .where(MsgReceiptBeanDao.Properties.DecryptFailed.eq(true)
                                , MsgReceiptBeanDao.Properties.MsgId.eq(msgId))
                        .count();
                // Any decrypt failure takes precedence over read and delivery counts. It sets the
                // marker 4 and leaves sendStatus at -1, so the send status is not rewritten on
                // this path.
                if(deliverySum>0){
                    messageStatus = 4;
                }else{
                    long readSum = GreenDaoInstance.getInstance().msgReceiptBeanDao.queryBuilder()
                            .where(MsgReceiptBeanDao.Properties.MsgId.eq(msgId), MsgReceiptBeanDao.Properties.ReadTicks.gt(0))
                            .count();
                    // All rows read gives 3; otherwise all rows delivered gives 2; otherwise
                    // nothing changes. With 3 rows: 3 read gives 3, 2 read and 3 delivered gives
                    // 2, 2 read and 2 delivered changes nothing. With no rows both counts are 0,
                    // which gives 3.
                    if (readSum == sum) {//表示全部阅读
                        sendStatus = 3;
                    } else {
                        deliverySum = GreenDaoInstance.getInstance().msgReceiptBeanDao.queryBuilder()
                                .where(MsgReceiptBeanDao.Properties.MsgId.eq(msgId), MsgReceiptBeanDao.Properties.DeliveredTicks.gt(0))
                                .count();
                        if (deliverySum == sum) {//表示全部送达
                            sendStatus = 2;
                        }
                    }
                }
                // The new send status is stored and a MsgEvent lets an open chat redraw the ticks.
                if (sendStatus > 0) {
                    dbmsgBean.setSendStatus(sendStatus);
                    GreenDaoInstance.getInstance().msgBeanDao.update(dbmsgBean);
                    MsgEvent msgEvent = new MsgEvent(dbmsgBean, "");
                    EventBus.getDefault().post(msgEvent);
                }
                // The marker only picks this branch. The stored value is the DECREPT_FAILED
                // ordinal of the message status.
                if(messageStatus>0){
                    dbmsgBean.setMessageStatus(IMessage.MessageStatus.DECREPT_FAILED.ordinal());
                    GreenDaoInstance.getInstance().msgBeanDao.update(dbmsgBean);
                    MsgEvent msgEvent = new MsgEvent(dbmsgBean, "");
                    EventBus.getDefault().post(msgEvent);
                }
                // Both MsgTask flags are raised before the peer's key is deleted. They are cleared
                // once deleteUserKey finishes, whether or not it throws.
                if(messageStatus == 4){
                    if(!MsgTask.getInstance().isSending()){
                        MsgTask.getInstance().setSending(true);
                    }
                    if(!MsgTask.getInstance().isSendingFile()){
                        MsgTask.getInstance().setSendingFile(true);
                    }
                    try {
                        // The key removed belongs to the stored message's ToUserId. The two key
                        // exceptions are logged and swallowed; any other exception escapes after
                        // the finally block has cleared both flags.
                        CryptService.getInstance().deleteUserKey(dbmsgBean.getToUserId());
                        MsgTask.getInstance().setSending(false);
                        MsgTask.getInstance().setSendingFile(false);
                    } catch (UntrustedIdentityException e) {
                        Logger.e(TAG, e);
                    } catch (InvalidKeyException e) {
                        Logger.e(TAG, e);
                    } finally {
                        MsgTask.getInstance().setSending(false);
                        MsgTask.getInstance().setSendingFile(false);
                    }
                }
            }
        }
    }

    /**
     * Nothing is deleted here. Each stored match flagged autoDel 1 is only posted as a MsgEvent,
     * and listeners decide what to do. A missing body or empty id returns before status 2 is
     * written.
     */
    public void dealReceiveAutoDelMsg(MsgBean msgBean) {
        AutoDelMsgBody delMsgBody = msgBean.getAutoDelMsgBody();
        if (delMsgBody == null || TextUtils.isEmpty(delMsgBody.getMsgId())) {
            return;
        }
        String delMgsId = delMsgBody.getMsgId();
        // 查找该条消息
        List<MsgBean> delMsgBeans = GreenDaoInstance.getInstance().msgBeanDao.queryBuilder().where(MsgBeanDao.Properties.MsgId.eq(delMgsId)).list();
        if (delMsgBeans != null && delMsgBeans.size() > 0) {
            for (MsgBean msgBean1 : delMsgBeans) {
                if (msgBean1.getAutoDel() == 1) {
                    MsgEvent msgEvent = new MsgEvent(msgBean1, "");
                    EventBus.getDefault().post(msgEvent);
                }
            }
        }
        IncomingMsgDaoUtils.changeStatus(msgBean.getMsgId(), 2);
    }

    /**
     * No rows are touched here. The event carries the sender, the group and maxMsgId for listeners
     * to act on, and only then is the message marked handled. A missing body returns first,
     * without the status update.
     */
    public void dealReceiveDeleteConversationMsg(MsgBean msgBean) {
        DeleteConversationBody deleteConversationBody = msgBean.getDeleteConversationBody();
        if (deleteConversationBody == null) {
            return;
        }
        long maxMsgId = deleteConversationBody.getMaxMsgId();
        EventBusPostBody.DeleteConversationBody deleteConversationBodyEventBus = new EventBusPostBody.DeleteConversationBody(msgBean.getFromUserId()
                , msgBean.getToGroupId(), 1);
        deleteConversationBodyEventBus.maxMsgId = maxMsgId;
        EventBus.getDefault().post(deleteConversationBodyEventBus);
        IncomingMsgDaoUtils.changeStatus(msgBean.getMsgId(), 2);
    }

    /**
     * Sends a type 26 notice with this user's nickname, photos and read-receipt setting. It goes
     * through MsgTask.send rather than a direct broadcast. The notice is recorded as sent for the
     * user and group pair straight after queueing, not when the server confirms it.
     */
    public void sendUserChange(long toGroupId, long toUserId) {
        final MsgBean msgBean = new MsgBean();
        msgBean.setSendSerialNo(IdGenerator.getId());
        msgBean.setToUserId(toUserId);
        // A group target clears ToUserId, so the server sees only the group.
        if (toGroupId > 0) {
            msgBean.setToGroupId(toGroupId);
            msgBean.setToUserId(0L);
        }
        msgBean.setAtUserIds("");
        msgBean.setMsgType(26);
        DateFormat dateFormat = new DateFormat();
        // The send time is a formatted local string. SendTicks is set here and again just before
        // queueing, and the second value is the one sent.
        msgBean.setSendTime(dateFormat.format("yyyy-MM-dd HH:mm:ss", Calendar.getInstance(Locale.CHINA)) + "");
        msgBean.setSendTicks(System.currentTimeMillis());
        msgBean.setMessageStatus(IMessage.MessageStatus.SEND_GOING.ordinal());
        msgBean.setAutoDel(0);

        Gson gson = new Gson();
        UserInfoUpdateMsgReqBody userInfoUpdateMsgReqBody = new UserInfoUpdateMsgReqBody();
        userInfoUpdateMsgReqBody.setNickname(SystemConfigure.Nickname);
        userInfoUpdateMsgReqBody.setLargePhotoUrl(SystemConfigure.LargePhotoUrl);
        userInfoUpdateMsgReqBody.setSmallPhotoUrl(SystemConfigure.SmallPhotoUrl);
        // The receipt setting goes as 1 or 0 so peers know whether read receipts will come.
        userInfoUpdateMsgReqBody.setIsViewedAck(SystemConfigure.isReceipt() ? 1 : 0);
        msgBean.setContent(gson.toJson(userInfoUpdateMsgReqBody));
        msgBean.setSendTicks(System.currentTimeMillis());
        MsgTask.getInstance().send(msgBean);
        SystemConfigure.setUserChangeNotified(toUserId, toGroupId);
    }

    /**
     * Builds a type 32 request with autoDel 0 and send status -1, whose content is the body's
     * JSON, and raises the MsgTask sending flag before broadcasting. AutoDelCallBackDetail, found
     * through sendMap by serial number, handles the server's answer.
     */
    public void sendAutoDelMsg(AutoDelMsgBody autoDelMsgBody) {
        Logger.d(TAG, "sendAutoDelMsg is :" + autoDelMsgBody.toString());
        MsgTask.getInstance().setSending(true);
        SendMsgReqBody reqBody = new SendMsgReqBody();
        // Addressed to the user's own id in group 0. Long.parseLong throws if the stored user id
        // is not numeric.
        reqBody.setToUserId(Long.parseLong(SystemConfigure.getUserId()));
        reqBody.setToGroupId(0L);
        reqBody.setSendSerialNo(IdGenerator.getId() + "");
        reqBody.setMsgType(32);
        reqBody.setAutoDel(0);
        reqBody.setAtUserIds("");
        reqBody.setReplyMsgId("");
        reqBody.setSendStatus(-1);
        Gson gson = GsonHelper.getInstance().getGson();
        reqBody.setContent(gson.toJson(autoDelMsgBody));
        broadcastSendMsg(reqBody, new MsgCallBack.AutoDelCallBackDetail(autoDelMsgBody));
    }

    /**
     * Sends a type 10 recall into the original chat, with the recalled id as a string inside
     * RecallMsgReqBody. RecallCallBackDetail passes the outcome to onRecallMsg.
     */
    public void cancelMsg(long msgId, long toUserId, long toGroupId, OnRecallMsg onRecallMsg) {
        RecallMsgReqBody recallMsgReqBody = new RecallMsgReqBody(msgId + "", toUserId, toGroupId);
        MsgTask.getInstance().setSending(true);
        SendMsgReqBody reqBody = new SendMsgReqBody();
        reqBody.setToUserId(toUserId);
        reqBody.setToGroupId(toGroupId);
        reqBody.setSendSerialNo(IdGenerator.getId() + "");
        reqBody.setMsgType(10);
        reqBody.setAutoDel(0);
        reqBody.setAtUserIds("");
        reqBody.setReplyMsgId("");
        reqBody.setSendStatus(-1);
        Gson gson = GsonHelper.getInstance().getGson();
        reqBody.setContent(gson.toJson(recallMsgReqBody));
        broadcastSendMsg(reqBody, new RecallCallBackDetail(recallMsgReqBody, onRecallMsg));
    }

    /**
     * Type 31 delete notice addressed to the user's own id in group 0; dealReceiveDeleteMsg
     * applies this type when it arrives. The MsgTask sending flag is raised before the broadcast.
     */
    public void sendDeleteMsgs(DeleteMsgsBody deleteMsgsBody) {
        Logger.d(TAG, "sendDeleteMsgs is :" + deleteMsgsBody.toString());
        MsgTask.getInstance().setSending(true);
        SendMsgReqBody reqBody = new SendMsgReqBody();
        reqBody.setToUserId(Long.parseLong(SystemConfigure.getUserId()));
        reqBody.setToGroupId(0L);
        reqBody.setSendSerialNo(IdGenerator.getId() + "");
        reqBody.setMsgType(31);
        reqBody.setAutoDel(0);
        reqBody.setAtUserIds("");
        reqBody.setReplyMsgId("");
        reqBody.setSendStatus(-1);
        Gson gson = GsonHelper.getInstance().getGson();
        reqBody.setContent(gson.toJson(deleteMsgsBody));
        broadcastSendMsg(reqBody, new MsgCallBack.DeleteMsgsCallBackDetail(deleteMsgsBody));
    }

    /**
     * Goes as a direct HTTP call rather than a broadcast. Failures are re-queued in
     * SendQueueService with SendTimes raised by one, and success reloads the favorites list.
     */
    public void sendDeleteConversationMsgs(DeleteChatRecord deleteMsgsBody) {
        Logger.d(TAG, "sendDeleteConversationMsgs is :" + deleteMsgsBody.toString());
        ApiService apiService = ApiFactory.createApi(ApiService.class);
        ApiFactory.requestPost(apiService.deleteConversationMsgs(deleteMsgsBody), new ApiFactory.ResponseListener<ApiResponse<Object>>() {
            @Override
            public void onSuccess(ApiResponse<Object> result) {
                Log.e(TAG, "-----onSuccess");
                //获取后获取收藏列表
                FavoriteService.getInstance().getFavoriteList(null);
            }

            @Override
            public void onFail(ApiResponse<Object> result) {
                // A server-reported failure is re-queued only when SendTimes is already above 1
                // and the status is 2. SendTimes 1 is dropped; SendTimes 2 with status 2 goes back
                // with 3.
                if (deleteMsgsBody.getSendTimes() > 1 && result.getStatus() == 2) {
                    deleteMsgsBody.setSendTimes(deleteMsgsBody.getSendTimes() + 1);
                    SendQueueService.getInstance().addQueue(deleteMsgsBody);
                }

            }

            // A transport failure whose text contains "网络" (network) is re-queued every time, with
            // no attempt limit here.
            @Override
            public void onFail(String result) {
                //网络错误时再次发送
                if (!TextUtils.isEmpty(result) && result.indexOf("网络") >= 0) {
                    deleteMsgsBody.setSendTimes(deleteMsgsBody.getSendTimes() + 1);
                    SendQueueService.getInstance().addQueue(deleteMsgsBody);
                }
            }
        });
    }


    /**
     * Stores an outgoing message before it is sent. The id is first set to nanoTime in memory, so
     * even beans that are never stored get a distinct id.
     */
    public void insertSendMsg(MsgBean item) {
        item.setMessageStatus(IMessage.MessageStatus.SEND_GOING.ordinal());
        //值存在于内存中，如果在数据库中已经存在，需要删除后重新放入
        item.setMsgId(System.nanoTime());
        item.setIsReceive(false);
        // These types return after the status, id and isReceive changes, so the caller's bean is
        // updated even though nothing is stored.
        if (item.getMsgType() == 100
                || item.getMsgType() == 99
                || item.getMsgType() == 102
        ) {
            //内存中的源数据，不需要持久化
            return;
        }
        // Looked up outside the transaction. A hit means this serial number is being sent again.
        final MsgBean msgBean = GreenDaoInstance.getInstance().msgBeanDao.queryBuilder()
                .where(MsgBeanDao.Properties.SendSerialNo.eq(item.getSendSerialNo()))
                .limit(1)
                .build().unique();
        try {
            GreenDaoInstance.getInstance();
            GreenDaoInstance.daoSession.callInTx(new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    // A new row takes a nanoTime id. A resend keeps the stored row's id, so the
                    // message keeps its id across attempts.
                    long msgId = System.nanoTime();
                    if (msgBean != null) {
                        // The bulk delete leaves deleted entities in greenDAO's identity scope.
                        // detachAll drops them so the insert that follows is not shadowed by a
                        // stale cached bean.
                        GreenDaoInstance.getInstance().msgBeanDao.queryBuilder()
                                .where(MsgBeanDao.Properties.SendSerialNo.eq(item.getSendSerialNo()))
                                .buildDelete()
                                .executeDeleteWithoutDetachingEntities();
                        GreenDaoInstance.getInstance().msgBeanDao.detachAll();
                        msgId = msgBean.getMsgId();
                    }
                    item.setMsgId(msgId);
                    GreenDaoInstance.getInstance().msgBeanDao.insert(item);
                    return 1;
                }
            }).intValue();
        } catch (Exception e) {
            // Store failures are logged and swallowed, so the caller still sends. Later
            // updateSendMsg finds no row and writes nothing.
            Logger.e(TAG, "处理发送消息时数据库操作异常", e);
            e.printStackTrace();
        }
    }

    /**
     * Sends a message without upload. It raises the sending flag and posts a MsgEvent first so the
     * chat shows it as going, then broadcasts. SendMsgCallBackDetail gets empty file and image
     * paths.
     */
    public void dealSendMsg(MsgBean msgBean) {
        MsgTask.getInstance().setSending(true);
        MsgEvent msgEvent = new MsgEvent(msgBean, "");
        EventBus.getDefault().post(msgEvent);
        Logger.d(TAG, "send file original msg content is :" + msgBean.toString());
        SendMsgReqBody body = new SendMsgReqBody();
        body.setToUserId(msgBean.getToUserId());
        body.setToGroupId(msgBean.getToGroupId());
        body.setSendSerialNo(msgBean.getSendSerialNo() + "");
        body.setMsgType(msgBean.getMsgType());
        body.setAutoDel(msgBean.getAutoDel());
        body.setAtUserIds(TextUtils.isEmpty(msgBean.getAtUserIds()) ? "" : msgBean.getAtUserIds());
        // String concatenation turns a null reply id into the text "null".
        body.setReplyMsgId(msgBean.getReplyMsgId() + "");
        body.setSendStatus(msgBean.getSendStatus());
        String msg = msgBean.getContent();
        // 此处加密
        body.setEncryptionType(0);
        // Only type 1 content is encrypted. Every other type goes out as given, with
        // EncryptionType left at 0.
        body.setContent(msgBean.getMsgType() == 1 ? getEncryptContent(msgBean.getToGroupId(), msgBean.getToUserId(), body, msg) : msg);
        broadcastSendMsg(body, new MsgCallBack.SendMsgCallBackDetail(msgBean, "", "", msgEvent));
    }

    /**
     * The callback is stored before the broadcast, so a reply that comes back quickly on another
     * thread still finds it. Reusing a serial number replaces the earlier callback, and only
     * receivers holding the named permission get the intent.
     */
    public static void broadcastSendMsg(SendMsgReqBody reqBody, SendMsgCallBack msgCallBack) {
        sendMap.put(reqBody.getSendSerialNo(), msgCallBack);
        Intent intent = new Intent();
        intent.setAction("com.belrofen.prod.sendMsg");
        intent.putExtra("com.belrofen.prod.sendMsg.key", reqBody);
        App.getInstance().sendBroadcast(intent, "com.belrofen.prod.permission.BROADCAST");
    }

    /**
     * Routes a server reply to its callback by SendSerialNo. An empty or unknown serial is
     * ignored. The entry stays in the map, so a second reply with the same serial reaches the same
     * callback again.
     */
    public void sendMsgResult(ApiResponse<SendMsgResponseBody> result) {
        String serialNo = result.getData().SendSerialNo;
        if (!TextUtils.isEmpty(serialNo) && sendMap.containsKey(serialNo)) {
            sendMap.get(serialNo).onResult(result);
        }
    }

    /**
     * Shared by every thread that sends or receives results; ConcurrentHashMap allows put and get
     * from those threads without locking.
     */
    public static ConcurrentHashMap<String, SendMsgCallBack> sendMap = new ConcurrentHashMap<>();

    /**
     * Stores the row under its serial number as insertSendMsg does, but with no nanoTime
     * pre-assignment and no skipped types. It then starts the upload for types 2 to 5; any other
     * type is stored and nothing is sent.
     */
    public void dealSendFileMsg(MsgBean msgBean) {
        msgBean.setMessageStatus(IMessage.MessageStatus.SEND_GOING.ordinal());

        msgBean.setIsReceive(false);
        final MsgBean msgBean1 = GreenDaoInstance.getInstance().msgBeanDao.queryBuilder()
                .where(MsgBeanDao.Properties.SendSerialNo.eq(msgBean.getSendSerialNo()))
                .limit(1)
                .build().unique();
        // Final alias so the transaction's anonymous Callable can use the non-final parameter.
        final MsgBean msgBean2 = msgBean;
        try {
            GreenDaoInstance.getInstance();
            GreenDaoInstance.daoSession.callInTx(new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    long msgId = System.nanoTime();
                    if (msgBean1 != null) {
                        GreenDaoInstance.getInstance().msgBeanDao.queryBuilder()
                                .where(MsgBeanDao.Properties.SendSerialNo.eq(msgBean2.getSendSerialNo()))
                                .buildDelete()
                                .executeDeleteWithoutDetachingEntities();
                        GreenDaoInstance.getInstance().msgBeanDao.detachAll();
                        msgId = msgBean1.getMsgId();
                    }
                    msgBean2.setMsgId(msgId);
                    GreenDaoInstance.getInstance().msgBeanDao.insert(msgBean2);
                    return 1;
                }
            }).intValue();
        } catch (Exception e) {
            Logger.e(TAG, "处理发送消息时数据库操作异常", e);
            e.printStackTrace();
        }
        Logger.d(TAG, "send file original msg content is :" + msgBean.toString());
        switch (msgBean.getMsgType()) {
            case 2:
                sendImage(msgBean);
                break;
            case 4:
                sendVoice(msgBean);
                break;
            case 3:
                sendVideo(msgBean);
                break;
            case 5:
                sendFileMsg(msgBean);
                break;
        }
    }

    /**
     * Voice path: a local recording is uploaded and then sent with the server path and file name;
     * anything else is sent with its stored values.
     */
    private void sendVoice(final MsgBean item) {
        String path = item.getFile();
        boolean isUrl;
        // "/file/get/a.ogg" counts as a server path, and so does "/sdcard/a.ogg", because only
        // paths under /storage count as local. "/storage/emulated/0/a.ogg" is local.
        isUrl = path.startsWith("/file/get") || !path.startsWith("/storage");
        final FileMsgEvent fileMsgEvent = new FileMsgEvent(item, "");
        final File voiceFile;
//        如果不是网址并且不是互联模式，上传文件
        if (!isUrl && item.getTransport() == 0) {
            fileMsgEvent.getMsgBean().setMessageStatus(IMessage.MessageStatus.SEND_GOING.ordinal());
            EventBus.getDefault().post(fileMsgEvent);
            String voiceUrl = item.getFile();
            voiceFile = new File(voiceUrl);
            // isUseQuic picks the QUIC uploader. Voice passes no progress listener, so no
            // percentage is shown, and on failure the event carries the error text.
            if (SystemConfigure.isUseQuic) {
                QuicUpload.getInstance();
                QuicUpload.uploadFile(
                        QuicUpload.getUploadUrl(),
                        voiceFile,
                        new ApiFactory.IResponseListener<ApiResponse<UploadFileResBody>>() {
                            @Override
                            public void onSuccess(ApiResponse<UploadFileResBody> result) {
                                sendVoiceMsg(item, result.getData().getPath(), result.getData().getFileName(), fileMsgEvent);
                            }

                            @Override
                            public void onFail(String result) {
                                updateSendFailedStatus(item, result);
                                MsgTask.getInstance().setSendingFile(false);
                                fileMsgEvent.setMsg(result);
                                EventBus.getDefault().post(fileMsgEvent);
                            }
                        },
                        null);
            } else {
                // Sent as the multipart field "file" with type audio/ogg under the local file
                // name.
                RequestBody fileBody = RequestBody.create(MediaType.parse("audio/ogg"), voiceFile);
                MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", voiceFile.getName(), fileBody);
                ApiService apiService = ApiFactory.createApi(ApiService.class);
                ApiFactory.requestPost(apiService.uploadFile(filePart), new ApiFactory.IResponseListener<ApiResponse<UploadFileResBody>>() {
                    @Override
                    public void onSuccess(ApiResponse<UploadFileResBody> result) {
                        sendVoiceMsg(item, result.getData().getPath(), result.getData().getFileName(), fileMsgEvent);
                    }

                    @Override
                    public void onFail(String result) {
                        updateSendFailedStatus(item, result);
                        MsgTask.getInstance().setSendingFile(false);
                        fileMsgEvent.setMsg(result);
                        EventBus.getDefault().post(fileMsgEvent);
                    }
                });
            }
        } else {
            // This branch sends at once without posting the going event first.
            fileMsgEvent.getMsgBean().setMessageStatus(IMessage.MessageStatus.SEND_GOING.ordinal());
            sendVoiceMsg(item, item.getFile(), item.getFileName(), fileMsgEvent);
        }
    }

    /**
     * Builds and broadcasts the voice request. Content is a FileMsgReqBody JSON that always goes
     * through getEncryptContent.
     */
    private void sendVoiceMsg(MsgBean msgBean, String file, String fileName, FileMsgEvent fileMsgEvent) {
        SendMsgReqBody req = new SendMsgReqBody();
        req.setToUserId(msgBean.getToUserId());
        req.setToGroupId(msgBean.getToGroupId());
        req.setSendSerialNo(msgBean.getSendSerialNo() + "");
        req.setAutoDel(msgBean.getAutoDel());
        req.setMsgType(msgBean.getMsgType());
        req.setAtUserIds(TextUtils.isEmpty(msgBean.getAtUserIds()) ? "" : msgBean.getAtUserIds());
        req.setReplyMsgId(msgBean.getReplyMsgId() + "");
        req.setSendStatus(msgBean.getSendStatus());
        FileMsgReqBody fileMsgReqBody = new FileMsgReqBody();
        fileMsgReqBody.setTransport(msgBean.getTransport());
        // FromMsgId is sent only for transport 1.
        if (msgBean.getTransport() == 1) {
            fileMsgReqBody.setFromMsgId(msgBean.getFromMsgId());
        }
        fileMsgReqBody.setReplySourceMsg(msgBean.getReplySourceMsg());
        fileMsgReqBody.setFile(file);
        fileMsgReqBody.setFileName(fileName);
        fileMsgReqBody.setFileSize(msgBean.getFileSize());
        // The type is whatever follows the last dot of the path: "/file/get/x.ogg" gives "ogg".
        // With no dot, lastIndexOf gives -1, the substring starts at 0, and the whole path is
        // used.
        fileMsgReqBody.setFileType(file.substring(file.lastIndexOf(".") + 1));
        Gson sendGson = new Gson();
        String msg = sendGson.toJson(fileMsgReqBody);
        // 此处加密
        req.setEncryptionType(0);
        req.setContent(getEncryptContent(msgBean.getToGroupId(), msgBean.getToUserId(), req, msg));
        broadcastSendMsg(req, new MsgCallBack.SendMsgCallBackDetail(msgBean, file, "", fileMsgEvent));
    }

    /**
     * Image path: small image upload, then large image upload, then the message; uploading is
     * skipped when the image is already on the server, is forwarded, or has GifType 2.
     */
    private void sendImage(final MsgBean item) {
        final FileMsgEvent fileMsgEvent = new FileMsgEvent(item, "");
        String content = item.getContent();
        // Content must be a JSON object holding an integer GifType; otherwise this line throws.
        int gifType = new JsonParser().parse(content.trim()).getAsJsonObject().get("GifType").getAsInt();
        // Any one condition skips uploading. "/file/get/a.jpg" is a server path; "/sdcard/a.jpg"
        // and "/storage/emulated/0/a.jpg" are local and are uploaded when transport is 0.
        if (gifType == 2 ||
                item.getLargeImage().startsWith("/file/get") ||
                (!item.getLargeImage().startsWith("/storage") && !item.getLargeImage().startsWith("/sdcard")) ||
                item.getTransport() != 0
        ) {
            //图片无需重新上传，直接发送
            fileMsgEvent.getMsgBean().setMessageStatus(IMessage.MessageStatus.SEND_GOING.ordinal());
            sendImgMsg(item, fileMsgEvent, item.getWidth(), item.getHeight());
        } else {
            try {
                fileMsgEvent.getMsgBean().setMessageStatus(IMessage.MessageStatus.SEND_GOING.ordinal());
                EventBus.getDefault().post(fileMsgEvent);
                String largeImageStr = item.getLargeImage();
                // A smaller copy is decoded at BitmapUtils.MaxWidth. Its returned path is what
                // goes up as the small image.
                final String middleImageStr = BitmapUtils.decodeBitmap(largeImageStr, BitmapUtils.MaxWidth);
                File file = new File(largeImageStr);
                // Only an existing file with GifType 0 goes through Luban; other GifType values
                // upload the uncompressed file.
                if (file.exists() && gifType == 0) {
                    file = Luban.with(App.getInstance())
                            .ignoreBy(200)//大于200k才压缩
                            .get(largeImageStr);
                }
                // The file that goes up as the large image may be the Luban result rather than the
                // path stored in the message.
                sendSmallImage(item, fileMsgEvent, new File(middleImageStr), file);
            } catch (IOException e) {
                updateSendFailedStatus(item, e.getMessage());
                MsgTask.getInstance().setSendingFile(false);
                fileMsgEvent.setMsg(e.getMessage());
                EventBus.getDefault().post(fileMsgEvent);
            }
        }
    }

    /**
     * Uploads the small image. Its FileSendPercentageQueue is passed on to sendLargeImage, so one
     * bar covers both uploads: 0 to 30 here and 30 to 100 there.
     */
    private void sendSmallImage(final MsgBean item, final FileMsgEvent fileMsgEvent, final File middleImageFile, final File file) {
        FileSendPercentageQueue fileSendPercentageQueue = new FileSendPercentageQueue();
        ProgressUIListener progressUIListener = new ProgressUIListener() {
            @Override
            public void onUIProgressStart(long totalBytes) {
                super.onUIProgressStart(totalBytes);
                fileSendPercentageQueue.startFile(item);
                Log.d(TAG, "开始上传小图，总大小为=" + totalBytes);
            }

            @Override
            public void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed) {
                Log.d(TAG, "上传小图百分比：" + "percent = " + percent);
                // The small upload fills the first 30 percent: a fraction of 0.5 becomes 15.
                fileSendPercentageQueue.update(percent * 100 * 0.3F);
            }

            @Override
            public void onUIProgressFinish() {
                super.onUIProgressFinish();
                Log.d(TAG, "结束小图上传");
                // Pinned to 30 at the end in case the last progress callback reported less.
                fileSendPercentageQueue.update(30.0F);
            }
        };

        // On failure the QUIC path gives the error text to stop, which posts -1 with that text.
        // The HTTP path gives stop an empty text, so stop posts nothing and the handler posts the
        // event itself.
        if (SystemConfigure.isUseQuic) {
            QuicUpload.getInstance();
            QuicUpload.uploadFile(
                    QuicUpload.getUploadUrl(),
                    middleImageFile,
                    new ApiFactory.IResponseListener<ApiResponse<UploadFileResBody>>() {
                        @Override
                        public void onSuccess(ApiResponse<UploadFileResBody> result) {
                            // The server path replaces the local small image before the large
                            // upload; sendImgMsg later sends it.
                            item.setSmallImage(result.getData().getPath());
                            sendLargeImage(item, fileMsgEvent, file, fileSendPercentageQueue);
                        }

                        @Override
                        public void onFail(String result) {
                            updateSendFailedStatus(item, result);
                            MsgTask.getInstance().setSendingFile(false);
                            fileSendPercentageQueue.stop(false, result);
                        }
                    },
                    progressUIListener);
        } else {
            RequestBody fileBody = ProgressHelper.withProgress(RequestBody.create(MediaType.parse("application/octet-stream"), middleImageFile), progressUIListener);
            MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", middleImageFile.getName(), fileBody);
            ApiService apiService = ApiFactory.createApi(ApiService.class);
            ApiFactory.requestPost(apiService.uploadFile(filePart),
                    new ApiFactory.IResponseListener<ApiResponse<UploadFileResBody>>() {
                        @Override
                        public void onSuccess(ApiResponse<UploadFileResBody> result) {
                            item.setSmallImage(result.getData().getPath());
                            sendLargeImage(item, fileMsgEvent, file, fileSendPercentageQueue);
                        }

                        @Override
                        public void onFail(String result) {
                            updateSendFailedStatus(item, result);
                            MsgTask.getInstance().setSendingFile(false);
                            fileSendPercentageQueue.stop(false, "");
                            fileMsgEvent.setMsg(result);
                            EventBus.getDefault().post(fileMsgEvent);
                        }
                    });
        }
    }

    /**
     * Uploads the large image, stores its server path and size, and sends the image message with
     * the dimensions read from the uploaded file.
     */
    private void sendLargeImage(final MsgBean item, final FileMsgEvent fileMsgEvent, final File file, final FileSendPercentageQueue fileSendPercentageQueue) {
        ProgressUIListener progressUIListener = new ProgressUIListener() {
            @Override
            public void onUIProgressStart(long totalBytes) {
                super.onUIProgressStart(totalBytes);
//                这里需要强制设置为30%，免得快速更新进度，导致图片没有更新
                fileMsgEvent.setPercentage(30.0F);
                Log.d(TAG, "开始上传大图，总大小为=" + totalBytes);
            }

            @Override
            public void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed) {
                Log.d(TAG, "上传大图百分比：" + "percent = " + percent);
                // The large upload fills 30 to 100: a fraction of 0.5 becomes 65 and 1.0 becomes
                // 100.
                fileSendPercentageQueue.update(percent * 100 * 0.7F + 30.0F);
            }

            @Override
            public void onUIProgressFinish() {
                super.onUIProgressFinish();
                Log.d(TAG, "结束大图上传");
                // stop(true) ends the periodic posts and posts 100.
                fileSendPercentageQueue.stop(true, "");
            }
        };

        // With inJustDecodeBounds only the header is read, so no bitmap is allocated. If decoding
        // fails, width and height come out as -1 and are sent that way.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        final int imgWidth = options.outWidth;
        final int imgHeight = options.outHeight;

        if (SystemConfigure.isUseQuic) {
            QuicUpload.getInstance();
            QuicUpload.uploadFile(
                    QuicUpload.getUploadUrl(),
                    file,
                    new ApiFactory.IResponseListener<ApiResponse<UploadFileResBody>>() {
                        @Override
                        public void onSuccess(ApiResponse<UploadFileResBody> result) {
                            // The server's path and size replace the local values; sendImgMsg
                            // parses the size as an int.
                            item.setLargeImage(result.getData().getPath());
                            item.setFileSize(result.getData().getSize() + "");
                            sendImgMsg(item, fileMsgEvent, imgWidth, imgHeight);
                        }

                        @Override
                        public void onFail(String result) {
                            updateSendFailedStatus(item, result);
                            MsgTask.getInstance().setSendingFile(false);
                            fileSendPercentageQueue.stop(false, result);
                        }
                    },
                    progressUIListener);
        } else {
            RequestBody fileBody = ProgressHelper.withProgress(RequestBody.create(MediaType.parse("application/octet-stream"), file), progressUIListener);
            MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), fileBody);
            ApiService apiService = ApiFactory.createApi(ApiService.class);
            ApiFactory.requestPost(apiService.uploadFile(filePart),
                    new ApiFactory.IResponseListener<ApiResponse<UploadFileResBody>>() {
                        @Override
                        public void onSuccess(ApiResponse<UploadFileResBody> result) {
                            item.setLargeImage(result.getData().getPath());
                            item.setFileSize(result.getData().getSize() + "");
                            sendImgMsg(item, fileMsgEvent, imgWidth, imgHeight);
                        }

                        @Override
                        public void onFail(String result) {
                            updateSendFailedStatus(item, result);
                            MsgTask.getInstance().setSendingFile(false);
                            fileSendPercentageQueue.stop(false, "");
                            fileMsgEvent.setMsg(result);
                            EventBus.getDefault().post(fileMsgEvent);
                        }
                    });
        }
    }

    /**
     * Builds the image request from the stored server paths and the measured size. The GifType
     * comes from the message's current content, and the content sent is replaced by a new JSON
     * that goes through getEncryptContent.
     */
    private void sendImgMsg(MsgBean msgBean, final FileMsgEvent fileMsgEvent, int imgWidth, int imgHeight) {
        SendMsgReqBody req = new SendMsgReqBody();
        req.setToUserId(msgBean.getToUserId());
        req.setToGroupId(msgBean.getToGroupId());
        req.setSendSerialNo(msgBean.getSendSerialNo() + "");
        req.setMsgType(msgBean.getMsgType());
        req.setAutoDel(msgBean.getAutoDel());
        req.setAtUserIds(TextUtils.isEmpty(msgBean.getAtUserIds()) ? "" : msgBean.getAtUserIds());
        req.setReplyMsgId(msgBean.getReplyMsgId() + "");
        req.setSendStatus(msgBean.getSendStatus());
        ImgMsgReqBody imgMsgReqBody = new ImgMsgReqBody();
        imgMsgReqBody.setLargeImage(msgBean.getLargeImage());
        imgMsgReqBody.setSmallImage(msgBean.getSmallImage());
        imgMsgReqBody.setWidth(imgWidth);
        imgMsgReqBody.setHeight(imgHeight);
        // Of the current content only GifType is kept; the other fields come from the bean.
        ImgMsgReqBody msgReqBody = new Gson().fromJson(msgBean.getContent(), ImgMsgReqBody.class);
        imgMsgReqBody.setGifType(msgReqBody.getGifType());
        imgMsgReqBody.setTransport(msgBean.getTransport());
        if (msgBean.getTransport() == 1) {
            imgMsgReqBody.setFromMsgId(msgBean.getFromMsgId());
        }
        imgMsgReqBody.setReplySourceMsg(msgBean.getReplySourceMsg());
        // FileSize must be an integer string or this line throws. On the no-upload path it is
        // whatever the bean already holds.
        imgMsgReqBody.setFileSize(Integer.parseInt(msgBean.getFileSize()));
        Gson sendGson = new Gson();
        String msg = sendGson.toJson(imgMsgReqBody);
        // 此处加密
        req.setEncryptionType(0);
        req.setContent(getEncryptContent(msgBean.getToGroupId(), msgBean.getToUserId(), req, msg));
        // The callback gets the server large and small image paths, which updateSendSuccessStatus
        // stores as file and middle image.
        broadcastSendMsg(req, new MsgCallBack.SendMsgCallBackDetail(msgBean, imgMsgReqBody.getLargeImage(), imgMsgReqBody.getSmallImage(), fileMsgEvent));
    }

    /**
     * File path: a local file under /storage with transport 0 is uploaded with full-range
     * progress; anything else is sent with its stored values.
     */
    private void sendFileMsg(final MsgBean item) {
        final String path = item.getFile();
        boolean isUrl = path.startsWith("/file/get") || !path.startsWith("/storage");
        FileSendPercentageQueue fileSendPercentageQueue = new FileSendPercentageQueue();
        final FileMsgEvent fileMsgEvent = new FileMsgEvent(item, "");
        if (!isUrl && item.getTransport() == 0) {
            fileMsgEvent.getMsgBean().setMessageStatus(IMessage.MessageStatus.SEND_GOING.ordinal());
            EventBus.getDefault().post(fileMsgEvent);
            File file = new File(item.getFile());
            ProgressUIListener progressUIListener = new ProgressUIListener() {
                @Override
                public void onUIProgressStart(long totalBytes) {
                    super.onUIProgressStart(totalBytes);
                    Log.d(TAG, "开始上传，总大小为=" + totalBytes);
                    fileSendPercentageQueue.startFile(item);
                }

                @Override
                public void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed) {
                    Log.d(TAG, "上传百分比：" + "percent = " + percent);
                    // The progress fraction maps straight to percent: 0.42 becomes 42.
                    fileSendPercentageQueue.update(percent * 100);
                }

                @Override
                public void onUIProgressFinish() {
                    super.onUIProgressFinish();
                    Log.d(TAG, "结束上传");
                    fileSendPercentageQueue.stop(true, "");
                }
            };

            if (SystemConfigure.isUseQuic) {
                QuicUpload.getInstance();
                QuicUpload.uploadFile(
                        QuicUpload.getUploadUrl(),
                        file,
                        new ApiFactory.IResponseListener<ApiResponse<UploadFileResBody>>() {
                            @Override
                            public void onSuccess(ApiResponse<UploadFileResBody> result) {
                                // The server values are written into the bean before the request
                                // is built, so the row that updateSendMsg stores later holds them.
                                item.setFile(result.getData().getPath());
                                item.setFileName(result.getData().getFileName());
                                item.setFileSize(result.getData().getSize() + "");
                                sendFileMsg(item, result.getData().getPath(), result.getData().getFileName(), result.getData().getSize() + "", fileMsgEvent);
                            }

                            @Override
                            public void onFail(String result) {
                                updateSendFailedStatus(item, result);
                                MsgTask.getInstance().setSendingFile(false);
                                fileSendPercentageQueue.stop(false, result);
                            }
                        },
                        progressUIListener);
            } else {
                RequestBody fileBody = ProgressHelper.withProgress(RequestBody.create(MediaType.parse("application/octet-stream"), file), progressUIListener);
                MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), fileBody);
                ApiService apiService = ApiFactory.createApi(ApiService.class);
                ApiFactory.requestPost(apiService.uploadFile(filePart),
                        new ApiFactory.IResponseListener<ApiResponse<UploadFileResBody>>() {
                            @Override
                            public void onSuccess(ApiResponse<UploadFileResBody> result) {
                                item.setFile(result.getData().getPath());
                                item.setFileName(result.getData().getFileName());
                                item.setFileSize(result.getData().getSize() + "");
                                sendFileMsg(item, result.getData().getPath(), result.getData().getFileName(), result.getData().getSize() + "", fileMsgEvent);
                            }

                            @Override
                            public void onFail(String result) {
                                updateSendFailedStatus(item, result);
                                MsgTask.getInstance().setSendingFile(false);
                                fileSendPercentageQueue.stop(false, "");
                                fileMsgEvent.setMsg(result);
                                EventBus.getDefault().post(fileMsgEvent);
                            }
                        });
            }
        } else {
            // Unlike voice, this branch posts the going event before sending.
            fileMsgEvent.getMsgBean().setMessageStatus(IMessage.MessageStatus.SEND_GOING.ordinal());
            EventBus.getDefault().post(fileMsgEvent);
            sendFileMsg(item, item.getFile(), item.getFileName(), item.getFileSize(), fileMsgEvent);
        }
    }

    /**
     * Builds and broadcasts the file request. The type is taken from the file name rather than the
     * path, and the content always goes through getEncryptContent.
     */
    private void sendFileMsg(MsgBean msgBean, String file, String fileName, String fileSize, final FileMsgEvent fileMsgEvent) {
        SendMsgReqBody req = new SendMsgReqBody();
        req.setToUserId(msgBean.getToUserId());
        req.setToGroupId(msgBean.getToGroupId());
        req.setSendSerialNo(msgBean.getSendSerialNo() + "");
        req.setMsgType(msgBean.getMsgType());
        req.setAutoDel(msgBean.getAutoDel());
        req.setAtUserIds(TextUtils.isEmpty(msgBean.getAtUserIds()) ? "" : msgBean.getAtUserIds());
        req.setReplyMsgId(msgBean.getReplyMsgId() + "");
        req.setSendStatus(msgBean.getSendStatus());
        FileMsgReqBody fileMsgReqBody = new FileMsgReqBody();
        fileMsgReqBody.setTransport(msgBean.getTransport());
        if (msgBean.getTransport() == 1) {
            fileMsgReqBody.setFromMsgId(msgBean.getFromMsgId());
        }
        fileMsgReqBody.setReplySourceMsg(msgBean.getReplySourceMsg());
        fileMsgReqBody.setFile(file);
        fileMsgReqBody.setFileName(fileName);
        fileMsgReqBody.setFileSize(fileSize);
        // "report.final.pdf" gives "pdf". A name with no dot is used whole as the type.
        fileMsgReqBody.setFileType(fileName.substring(fileName.lastIndexOf(".") + 1));
        Gson sendGson = new Gson();
        String msg = sendGson.toJson(fileMsgReqBody);
        // 此处加密
        req.setEncryptionType(0);
        req.setContent(getEncryptContent(msgBean.getToGroupId(), msgBean.getToUserId(), req, msg));
        broadcastSendMsg(req, new MsgCallBack.SendMsgCallBackDetail(msgBean, file, "", fileMsgEvent));
    }

    /**
     * Video path: a local video goes thumbnail upload, then compression, then video upload, then
     * message; anything else is sent at once with DealType 2.
     */
    private void sendVideo(final MsgBean item) {
        String path = item.getFile();
        boolean isUrl;
        isUrl = path.startsWith("/file/get") || !path.startsWith("/storage");
        final FileMsgEvent fileMsgEvent = new FileMsgEvent(item, "");
        if (!isUrl && item.getTransport() == 0) {//如果不是网址并且不是互联模式，上传文件
            fileMsgEvent.getMsgBean().setMessageStatus(IMessage.MessageStatus.SEND_GOING.ordinal());
            EventBus.getDefault().post(fileMsgEvent);
            // Each later stage is started from the previous stage's success callback.
            sendVideoThumb(item);
        } else {
            fileMsgEvent.getMsgBean().setMessageStatus(IMessage.MessageStatus.SEND_GOING.ordinal());
            // FileSize must be an integer string here, or parseInt throws before anything is sent.
            fileMsgEvent.setDealType(2);
            sendVideoMsg(item, item.getFile(), item.getFileName(), item.getSmallImage(), Integer.parseInt(item.getFileSize()), fileMsgEvent);
        }
    }

    /**
     * Written only by compression callbacks and used only to log times. Since the service is a
     * singleton, two compressions at once overwrite each other's values.
     */
    private long startTime;
    private long endTime;

    /**
     * Compresses and uploads the video's thumbnail, then hands the server result to sendVideoFile.
     */
    private void sendVideoThumb(final MsgBean item) {
        final FileMsgEvent fileMsgEvent = new FileMsgEvent(item, "");
        final File compressImg;
        // The thumbnail path comes from the video path; Luban leaves files of 200 KB or less alone
        // and returns a new file for larger ones.
        String videoThumbUrl = VideoUtil.getVideoThumbPath(item.getFile());
        final File voiceThumbImg = new File(videoThumbUrl);
        try {
            compressImg = Luban.with(App.getInstance())
                    .ignoreBy(200)//大于200k才压缩
                    .get(voiceThumbImg.getPath());
        } catch (IOException e) {
            e.printStackTrace();
            // A thumbnail that cannot be read or compressed fails the message at once, before any
            // upload.
            updateSendFailedStatus(item, e.getMessage());
            MsgTask.getInstance().setSendingFile(false);
            fileMsgEvent.setMsg(e.getMessage());
            EventBus.getDefault().post(fileMsgEvent);
            return;
        }
        if (SystemConfigure.isUseQuic) {
            QuicUpload.getInstance();
            QuicUpload.uploadFile(
                    QuicUpload.getUploadUrl(),
                    compressImg,
                    new ApiFactory.IResponseListener<ApiResponse<UploadFileResBody>>() {
                        @Override
                        public void onSuccess(ApiResponse<UploadFileResBody> result) {
                            // Both thumbnail files are deleted after sendVideoFile returns; only
                            // the server path is needed from then on.
                            sendVideoFile(item, result.getData());
                            voiceThumbImg.delete();
                            if (compressImg != null) {
                                compressImg.delete();
                            }
                        }

                        @Override
                        public void onFail(String result) {
                            updateSendFailedStatus(item, result);
                            MsgTask.getInstance().setSendingFile(false);
                            fileMsgEvent.setMsg(result);
                            EventBus.getDefault().post(fileMsgEvent);
                        }
                    },
                    null
            );
        } else {
            // Uploaded as image/jpg under the compressed file's name, with no progress listener.
            RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpg"), compressImg);
            MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", compressImg.getName(), fileBody);
            ApiService apiService = ApiFactory.createApi(ApiService.class);
            ApiFactory.requestPost(apiService.uploadFile(filePart),
                    new ApiFactory.IResponseListener<ApiResponse<UploadFileResBody>>() {
                        @Override
                        public void onSuccess(ApiResponse<UploadFileResBody> result) {
                            sendVideoFile(item, result.getData());
                            voiceThumbImg.delete();
                            if (compressImg != null) {
                                compressImg.delete();
                            }
                        }

                        @Override
                        public void onFail(String result) {
                            updateSendFailedStatus(item, result);
                            MsgTask.getInstance().setSendingFile(false);
                            fileMsgEvent.setMsg(result);
                            EventBus.getDefault().post(fileMsgEvent);
                        }
                    });
        }
    }

    /**
     * Stores the thumbnail's server path as the small image, then compresses the video into the
     * temp folder with its own progress queue, using DealType 1.
     */
    private void sendVideoFile(final MsgBean item, UploadFileResBody result) {
        item.setSmallImage(result.getPath());
        final FileMsgEvent fileMsgEvent = new FileMsgEvent(item, "");
        fileMsgEvent.setDealType(1);
        // The output is <video folder>/temp/VID_<time as yyyyMMdd_HHmmss>.mp4, so two videos
        // started within the same second share a path.
        String desPath = FileUtils.getVideoFolder() + File.separator + "temp" + File.separator;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", getLocale());
        Date date = new Date(System.currentTimeMillis());
        desPath = desPath + "VID_" + dateFormat.format(date) + ".mp4";
        final String compressFileUrl = desPath;
        final File destDir = new File(desPath);
        if (!destDir.getParentFile().exists())
            destDir.getParentFile().mkdirs();
        final String smallImg = result.getPath();
        // Compression has its own queue, started with DealType 1; the upload later uses a new
        // queue with DealType 2, so listeners can tell the phases apart.
        FileSendPercentageQueue fileSendPercentageQueue = new FileSendPercentageQueue();
        VideoCompress.compressVideoLow(item.getFile(), compressFileUrl, new VideoCompress.CompressListener() {
            @Override
            public void onStart() {
                startTime = System.currentTimeMillis();
                setTime(startTime, "开始时间");
                //开始压缩，需要将进度时间清空
                Log.i(TAG, "压缩前大小 = " + getFileSize(item.getFile()));
                // Progress starts when compression starts, not when this method is called.
                fileSendPercentageQueue.startVideo(item, 1);
            }

            @Override
            public void onSuccess() {
                endTime = System.currentTimeMillis();
                setTime(endTime, "结束时间");
                Log.i(TAG, "压缩后大小 = " + getFileSize(compressFileUrl));
                //压缩完成后将这个进度条清楚
                fileSendPercentageQueue.stop(true, "");
                sendVideo(item, compressFileUrl, smallImg);
            }

            @Override
            public void onFail() {
                endTime = System.currentTimeMillis();
                setTime(endTime, "失败时间");
                // A failed compression marks the message failed, releases file sending and posts
                // -1 with the reason.
                updateSendFailedStatus(item, "压缩失败");
                MsgTask.getInstance().setSendingFile(false);
                fileSendPercentageQueue.stop(false, "压缩失败");
            }

            @Override
            public void onProgress(float percent) {
                Log.i(TAG, percent + "%");
                // Compression progress is stored as given, without the times-100 scaling that the
                // uploads use.
                fileSendPercentageQueue.update(percent);
            }
        });
    }

    /**
     * Uploads the compressed video and sends the message. The size sent is the local compressed
     * file's length cast to int.
     */
    private void sendVideo(final MsgBean item, String compressFileUrl, String smallImg) {
        final FileMsgEvent vedioSendMsgEvent = new FileMsgEvent(item, "");
        final File compressFile = new File(compressFileUrl);
        // If compression left no file, the message is marked failed in memory and in the store,
        // and file sending is released.
        if (!compressFile.exists()) {
            item.setMessageStatus(IMessage.MessageStatus.SEND_FAILED.ordinal());
            updateSendFailedStatus(item, "压缩失败");
            MsgTask.getInstance().setSendingFile(false);
            EventBus.getDefault().post(vedioSendMsgEvent);
            return;
        }
        final String videoThumbUrl = smallImg;
        // A new queue for the upload phase; the compression queue was stopped before this call.
        FileSendPercentageQueue fileSendPercentageQueue = new FileSendPercentageQueue();
        ProgressUIListener progressUIListener = new ProgressUIListener() {
            @Override
            public void onUIProgressStart(long totalBytes) {
                super.onUIProgressStart(totalBytes);
                Log.d(TAG, "开始上传，总大小为=" + totalBytes);
                //开始读取视频，需要将进度清空
                fileSendPercentageQueue.startVideo(item, 2);
            }

            @Override
            public void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed) {
                Log.d(TAG, "上传百分比：" + "percent = " + percent);
                fileSendPercentageQueue.update(percent * 100);
            }

            @Override
            public void onUIProgressFinish() {
                super.onUIProgressFinish();
                fileSendPercentageQueue.stop(true, "");
                Log.d(TAG, "结束上传");
            }
        };
        if (SystemConfigure.isUseQuic) {
            QuicUpload.getInstance();
            QuicUpload.uploadFile(
                    QuicUpload.getUploadUrl(),
                    compressFile,
                    new ApiFactory.IResponseListener<ApiResponse<UploadFileResBody>>() {
                        @Override
                        public void onSuccess(ApiResponse<UploadFileResBody> result) {
                            item.setFile(result.getData().getPath());
                            item.setFileName(result.getData().getFileName());
                            item.setFileSize(result.getData().getSize() + "");
                            // The bean stores the server file name, while the request carries the
                            // local compressed file's name.
                            sendVideoMsg(item, result.getData().getPath(),
                                    compressFile.getName(), videoThumbUrl, (int) compressFile.length(), vedioSendMsgEvent);
                        }

                        @Override
                        public void onFail(String result) {
                            updateSendFailedStatus(item, result);
                            MsgTask.getInstance().setSendingFile(false);
                            vedioSendMsgEvent.setMsg(result);
                            EventBus.getDefault().post(vedioSendMsgEvent);
                            fileSendPercentageQueue.stop(false, "");
                        }
                    },
                    progressUIListener);
        } else {
            RequestBody fileBody = ProgressHelper.withProgress(RequestBody.create(MediaType.parse("application/octet-stream"), compressFile), progressUIListener);
            MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", compressFile.getName(), fileBody);
            ApiService apiService = ApiFactory.createApi(ApiService.class);
            ApiFactory.requestPost(apiService.uploadFile(filePart),
                    new ApiFactory.IResponseListener<ApiResponse<UploadFileResBody>>() {
                        @Override
                        public void onSuccess(ApiResponse<UploadFileResBody> result) {
                            item.setFile(result.getData().getPath());
                            item.setFileName(result.getData().getFileName());
                            item.setFileSize(result.getData().getSize() + "");
                            sendVideoMsg(item, result.getData().getPath(),
                                    compressFile.getName(), videoThumbUrl, (int) compressFile.length(), vedioSendMsgEvent);
                        }

                        @Override
                        public void onFail(String result) {
                            updateSendFailedStatus(item, result);
                            MsgTask.getInstance().setSendingFile(false);
                            vedioSendMsgEvent.setMsg(result);
                            EventBus.getDefault().post(vedioSendMsgEvent);
                            fileSendPercentageQueue.stop(false, "");
                        }
                    });
        }
    }

    /**
     * Builds and broadcasts the video request from the given server paths and size; FromMsgId is
     * sent only for transport 1.
     */
    private void sendVideoMsg(MsgBean msgBean, String file, String fileName, String smallImage, int fileSize, FileMsgEvent fileMsgEvent) {
        SendMsgReqBody req = new SendMsgReqBody();
        req.setToUserId(msgBean.getToUserId());
        req.setToGroupId(msgBean.getToGroupId());
        req.setSendSerialNo(msgBean.getSendSerialNo() + "");
        req.setMsgType(msgBean.getMsgType());
        req.setAutoDel(msgBean.getAutoDel());
        req.setAtUserIds(TextUtils.isEmpty(msgBean.getAtUserIds()) ? "" : msgBean.getAtUserIds());
        req.setReplyMsgId(msgBean.getReplyMsgId() + "");
        req.setSendStatus(msgBean.getSendStatus());
        VideoMsgReqBody videoMsgReqBody = new VideoMsgReqBody();
        videoMsgReqBody.setFile(file);
        videoMsgReqBody.setSmallImage(smallImage);
        videoMsgReqBody.setFileSize(fileSize);
        videoMsgReqBody.setTransport(msgBean.getTransport());
        if (msgBean.getTransport() == 1) {
            videoMsgReqBody.setFromMsgId(msgBean.getFromMsgId());
        }
        videoMsgReqBody.setReplySourceMsg(msgBean.getReplySourceMsg());
        Gson sendGson = new Gson();
        String msg = sendGson.toJson(videoMsgReqBody);
        // 此处加密
        req.setEncryptionType(0);
        req.setContent(getEncryptContent(msgBean.getToGroupId(), msgBean.getToUserId(), req, msg));
        broadcastSendMsg(req, new MsgCallBack.SendMsgCallBackDetail(msgBean, file, smallImage, fileMsgEvent));
    }

    /**
     * Encrypts with the target group id and this user's id. EncryptionType becomes 2 only for a
     * non-empty result, and the encryptor's output is returned unchanged whatever it is.
     */
    private String getEncryptContent(long toGroupId, long toUserId, SendMsgReqBody req, String msg) {
        String encryptContext = AESOperator.getInstance().encrypt(msg, toGroupId, SystemConfigure.getUserIdOfLong());
        if (!TextUtils.isEmpty(encryptContext)) {
            req.setEncryptionType(2);
        }
        msg = encryptContext;
        return msg;
    }

    /**
     * Removes a whole chat's rows. For one-to-one it deletes group-0 rows sent from or to the
     * user; for a group it deletes every row with that group id. detachAll then clears cached
     * entities, as in insertSendMsg.
     */
    public void deleteMsgs(long currentUserId, long toGroupId, long currentGroupId) {
        //删除消息，需要从内存和数据库中同时删除
        if (toGroupId == 0) {
            //单聊
            GreenDaoInstance.getInstance().msgBeanDao.queryBuilder()
                    .where(MsgBeanDao.Properties.FromUserId.eq(currentUserId), MsgBeanDao.Properties.ToGroupId.eq(0))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
            GreenDaoInstance.getInstance().msgBeanDao.queryBuilder()
                    .where(MsgBeanDao.Properties.ToUserId.eq(currentUserId), MsgBeanDao.Properties.ToGroupId.eq(0))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
            GreenDaoInstance.getInstance().msgBeanDao.detachAll();
        } else {
            //群聊
            GreenDaoInstance.getInstance().msgBeanDao.queryBuilder()
                    .where(MsgBeanDao.Properties.ToGroupId.eq(toGroupId))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
            GreenDaoInstance.getInstance().msgBeanDao.queryBuilder()
                    .where(MsgBeanDao.Properties.ToGroupId.eq(toGroupId), MsgBeanDao.Properties.IsReceive.eq(false))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
            GreenDaoInstance.getInstance().msgBeanDao.detachAll();
        }
        // The conversation row is kept and only its preview text is cleared.
        ConversationBean conversationBean;
        if (toGroupId == 0) {
            conversationBean = GreenDaoInstance.getInstance().conversationBeanDao.queryBuilder()
                    .where(ConversationBeanDao.Properties.FromUserId.eq(currentUserId)
                            , ConversationBeanDao.Properties.FromGroupId.eq(0))
                    .limit(1)
                    .build().unique();
        } else {
            conversationBean = GreenDaoInstance.getInstance().conversationBeanDao.queryBuilder()
                    .where(ConversationBeanDao.Properties.FromGroupId.eq(toGroupId))
                    .unique();
        }
        if (conversationBean != null) {
            conversationBean.setContent("");
            GreenDaoInstance.getInstance().conversationBeanDao.update(conversationBean);
        }
    }

    /**
     * Deletes one message. Before the delete, it checks whether that message was the chat's newest
     * and moves the conversation preview if so.
     */
    public void deleteMsg(long msgId, long toUserId, long toGroupId) {
        //删除消息，需要从内存和数据库中同时删除
        WhereCondition ableShowSelf;
        WhereCondition ableShowGroupUser;
        // Each condition picks the received side and the sent side of the chat. In a group,
        // received rows are matched on FromUserId 0 and sent rows on ToUserId 0.
        if (toGroupId > 0) {
            //群聊
            ableShowSelf = GreenDaoInstance.getInstance().msgBeanDao.queryBuilder().and(MsgBeanDao.Properties.FromUserId.eq(0)
                    , MsgBeanDao.Properties.ToGroupId.eq(toGroupId)
                    , MsgBeanDao.Properties.IsReceive.eq(true));
            ableShowGroupUser = GreenDaoInstance.getInstance().msgBeanDao.queryBuilder().and(MsgBeanDao.Properties.ToUserId.eq(0)
                    , MsgBeanDao.Properties.ToGroupId.eq(toGroupId)
                    , MsgBeanDao.Properties.IsReceive.eq(false));
        } else {
            //单聊
            ableShowSelf = GreenDaoInstance.getInstance().msgBeanDao.queryBuilder().and(MsgBeanDao.Properties.FromUserId.eq(toUserId)
                    , MsgBeanDao.Properties.ToGroupId.eq(0)
                    , MsgBeanDao.Properties.IsReceive.eq(true));
            ableShowGroupUser = GreenDaoInstance.getInstance().msgBeanDao.queryBuilder().and(MsgBeanDao.Properties.ToUserId.eq(toUserId)
                    , MsgBeanDao.Properties.ToGroupId.eq(0)
                    , MsgBeanDao.Properties.IsReceive.eq(false));
        }
        // Only the two newest rows are needed: the first to test, and the second to fall back to.
        List<MsgBean> msgBeans = GreenDaoInstance.getInstance().msgBeanDao.queryBuilder().whereOr(ableShowGroupUser, ableShowSelf)
                .orderDesc(MsgBeanDao.Properties.SendTicks)
                .limit(2)
                .build().list();
        if (msgBeans.size() > 0) {
            MsgBean firstMsg = msgBeans.get(0);
            // If the deleted message is the newest, the preview moves to the second newest. When
            // it is the only one, the preview is refreshed with the current time instead.
            if (firstMsg != null && firstMsg.getMsgId().longValue() == msgId) {
                //删除的是最新一条消息，需要更新会话
                if (msgBeans.size() == 2) {
                    MsgBean secondMsg = msgBeans.get(1);
                    ConversationService.getInstance().dealDeleteMsg(secondMsg, toUserId, toGroupId);
                } else {
                    //没有其他消息时，用当前时间更新会话
                    long sendTicks = System.currentTimeMillis();
                    String sendTime = DateUtils.formatDateLongText(sendTicks);
                    ConversationService.getInstance().dealDeleteMsg(sendTicks, toUserId, toGroupId, sendTime, sendTicks);
                }
            }
            // The delete runs only when the chat query returned at least one row.
            GreenDaoInstance.getInstance().msgBeanDao.deleteByKey(msgId);
        }
    }

    /**
     * Marks a stored message read (DealStatus 2, RECEIVE_READ) and returns it, or returns null
     * when no row has that id.
     */
    public MsgBean setMsgRead(long msgId) {
        MsgBean msgBean = GreenDaoInstance.getInstance().msgBeanDao.load(msgId);
        if (msgBean != null) {
            msgBean.setDealStatus(2);
            msgBean.setMessageStatus(IMessage.MessageStatus.RECEIVE_READ.ordinal());
            GreenDaoInstance.getInstance().msgBeanDao.update(msgBean);
        }
        return msgBean;
    }

    /**
     * Adds a local text message and its conversation entry, then refreshes the list. Service
     * accounts get none, and nothing is added once the fixed welcome text from user 1 is already
     * stored as received.
     */
    public void generateText(long fromUserId, long toGroupId, String text, boolean isReceive) {
        if (SystemConfigure.isServiceAcout) {
            //如果是服务账号，不生成提示
            return;
        }
        MsgBean msgBeanSearch = GreenDaoInstance.getInstance().msgBeanDao.queryBuilder()
                .where(MsgBeanDao.Properties.IsReceive.eq(true), MsgBeanDao.Properties.FromUserId.eq(1)
                        , MsgBeanDao.Properties.Text.eq("欢迎使用安全猫"))
                .build().unique();
        if (msgBeanSearch != null) {
            return;
        }
        // Stored first, then shown in the chat, then written into the conversation, then the list
        // is refreshed.
        MsgBean msgBean = insertTextMsg(text, fromUserId, toGroupId, isReceive);
        NormalMsgEvent msgEvent = new NormalMsgEvent(msgBean, "");
        EventBus.getDefault().post(msgEvent);

        ConversationBean conversationBean = ConversationService.getInstance().generateTextMsg(text, fromUserId, toGroupId, isReceive);
        ConversationService.getInstance().dealSendConversation(conversationBean, false, false);
        EventBus.getDefault().post(new EventBusPostBody.ConversationRefreshBody());
    }

    /**
     * The id and the send ticks are both the current millisecond, so two calls within one
     * millisecond collide on the key and the second insert throws.
     */
    public MsgBean insertTextMsg(String text, long fromUserId, long toGroupId, boolean isReceive) {
        long sendTickts = System.currentTimeMillis();
        MsgBean msgBean = new MsgBean();
        msgBean.setMessageStatus(IMessage.MessageStatus.SEND_SUCCEED.ordinal());
        msgBean.setMsgType(1);
        msgBean.setText(text);
        msgBean.setSendTicks(sendTickts);
        msgBean.setMsgId(sendTickts);
        msgBean.setFromUserId(fromUserId);
        msgBean.setToGroupId(toGroupId);
        msgBean.setIsReceive(isReceive);
        GreenDaoInstance.getInstance().msgBeanDao.insert(msgBean);
        return msgBean;
    }

    /**
     * Stores a hint with a time-based id, shows it, then writes it into the conversation.
     */
    public void generateHintText(long fromUserId, long toGroupId, String text) {
        MsgBean msgBean = insertHintMsg(0, text, fromUserId, toGroupId);
        NormalMsgEvent msgEvent = new NormalMsgEvent(msgBean, "");
        EventBus.getDefault().post(msgEvent);

        ConversationBean conversationBean = ConversationService.getInstance().generateHintMsg(text, fromUserId, toGroupId);
        ConversationService.getInstance().dealSendConversation(conversationBean, false, false);
    }

    /**
     * An id of 0 means now in milliseconds. The id also serves as SendTicks, so a given id of 5000
     * sorts as time 5000.
     */
    public MsgBean insertHintMsg(long msgId, String hintStr, long fromUserId, long toGroupId) {
        if (msgId == 0) {
            msgId = System.currentTimeMillis();
        }
        MsgBean msgBean = new MsgBean();
        msgBean.setMessageStatus(IMessage.MessageStatus.SEND_SUCCEED.ordinal());
        msgBean.setIsHint(1);
        msgBean.setHintText(hintStr);
        msgBean.setMsgType(1);
        msgBean.setSendTicks(msgId);
        msgBean.setMsgId(msgId);
        msgBean.setFromUserId((int) fromUserId);
        msgBean.setToGroupId((int) toGroupId);
        GreenDaoInstance.getInstance().msgBeanDao.insert(msgBean);
        return msgBean;
    }

    /**
     * Moves every DealStatus 1 row of a chat to 2 in a single transaction, and returns 1 if any
     * row changed, otherwise 0. The one-to-one branch filters only by FromUserId.
     */
    public int resetUnread(long fromUserId, long toGroupId) {
        List<MsgBean> msgBeans;
        if (toGroupId > 0) {
            msgBeans = GreenDaoInstance.getInstance().msgBeanDao.queryBuilder().where(MsgBeanDao.Properties.ToGroupId.eq(toGroupId), MsgBeanDao.Properties.DealStatus.eq(1)).list();
        } else {
            msgBeans = GreenDaoInstance.getInstance().msgBeanDao.queryBuilder().where(MsgBeanDao.Properties.FromUserId.eq(fromUserId), MsgBeanDao.Properties.DealStatus.eq(1)).list();
        }
        if (msgBeans.size() > 0) {
            for (MsgBean msgbean : msgBeans) {
                msgbean.setDealStatus(2);
            }
            GreenDaoInstance.getInstance().msgBeanDao.updateInTx(msgBeans);
            return 1;
        }
        return 0;
    }

    /**
     * API 24 and above read the first entry of the locale list; older versions use the single
     * locale field.
     */
    private Locale getLocale() {
        Configuration config = App.getInstance().getResources().getConfiguration();
        Locale sysLocale = null;
        if (Build.VERSION.SDK_INT >= 24) {
            sysLocale = getSystemLocale(config);
        } else {
            sysLocale = getSystemLocaleLegacy(config);
        }
        return sysLocale;
    }

    public static Locale getSystemLocaleLegacy(Configuration config) {
        return config.locale;
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static Locale getSystemLocale(Configuration config) {
        return config.getLocales().get(0);
    }

    /**
     * Formats epoch milliseconds for the log only.
     */
    private void setTime(Long time, String tag) {
        String startTimeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
        Log.i(TAG, tag + " = " + startTimeStr);
    }

    /**
     * Bytes to megabytes with a float remainder: 2,097,152 bytes gives "2.0MB". A missing file
     * gives "0 MB".
     */
    private String getFileSize(String desPath) {
        File file = new File(desPath);
        if (!file.exists()) {
            return "0 MB";
        }
        String size = (float) (file.length() / 1024f) / 1024f + "MB";
        return size;
    }

    /**
     * Applies the server's message id and success status, stores the server file and middle image
     * paths, then replaces the row by serial number.
     */
    public void updateSendSuccessStatus(MsgBean msgBean, SendMsgResponseBody result, String file, String middleImg) {
        Logger.d(TAG, "发送成功，消息id = " + result.getMsgId());
        msgBean.setMsgId(result.getMsgId());//设置消息id
        msgBean.setMessageStatus(IMessage.MessageStatus.SEND_SUCCEED.ordinal());
        msgBean.setSendStatus(1);
        msgBean.setMiddleImage(middleImg);
        msgBean.setFile(file);
        updateSendMsg(msgBean, result.getMsgId(), result.getMsgId2());
    }

    /**
     * Marks the bean failed with send status -1 and rewrites its row; the id argument 0 is only
     * logged.
     */
    public void updateSendFailedStatus(MsgBean msgBean, String result) {
        Logger.e(TAG, "发送失败");
        msgBean.setMessageStatus(IMessage.MessageStatus.SEND_FAILED.ordinal());
        msgBean.setSendStatus(-1);
        updateSendMsg(msgBean, 0, null);
    }

    /**
     * Swaps the stored row for the given bean, keyed by SendSerialNo, so a new server id can take
     * over the primary key. If the row is gone, for example deleted while sending, nothing is
     * written. The msgId and msgId2 arguments appear only in the log.
     */
    public void updateSendMsg(final MsgBean item, long msgId, String msgId2) {
        Logger.d(TAG, "发送消息，msgId = " + msgId + "、msgId2=" + msgId2 + "、msgStatus=" + item.getMessageStatus());
        final MsgBean msgBean = GreenDaoInstance.getInstance().msgBeanDao.queryBuilder()
                .where(MsgBeanDao.Properties.SendSerialNo.eq(item.getSendSerialNo()))
                .limit(1)
                .build().unique();
        //如果发送已经失效或者删除，那么不会进行msgBean更换操作
        if (msgBean != null) {
            GreenDaoInstance.getInstance();
            GreenDaoInstance.daoSession.runInTx(new Runnable() {
                @Override
                public void run() {
                    // 删除当前`SendSerialNo`对应的`MsgBean`
                    GreenDaoInstance.getInstance().msgBeanDao.queryBuilder()
                            .where(MsgBeanDao.Properties.SendSerialNo.eq(item.getSendSerialNo()))
                            .buildDelete()
                            .executeDeleteWithoutDetachingEntities();
                    // 分离所有的实体
                    GreenDaoInstance.getInstance().msgBeanDao.detachAll();
                    // 重新插入更新后的消息
                    GreenDaoInstance.getInstance().msgBeanDao.insert(item);
                }
            });
        }
    }

    /**
     * Returns "对方" (the other party) for a one-to-one chat. In a group it returns the quoted
     * friend remark, else the quoted group nickname, else an empty string.
     */
    public String getNickName(long userId, long groupId) {
        String userTo;
        if (groupId == 0) {
            userTo = "对方";
        } else {
            FriendBean friendBean = GreenDaoInstance.getInstance().friendBeanDao.load(userId);
            if (friendBean != null && !TextUtils.isEmpty(friendBean.getFriendRemark())) {
                userTo = "\"" + friendBean.getFriendRemark() + "\"";
            } else {
                GroupDetailsBean groupDetailsBean = GreenDaoInstance.getInstance().groupDetailsBeanDao.load(groupId);
                GroupUserBean groupUser = groupDetailsBean.getGroupUser(userId);
                if (groupUser != null) {
                    userTo = "\"" + groupUser.getUserNickname() + "\"";
                } else {
                    userTo = "";
                }
            }
        }
        return userTo;
    }

    /**
     * Outcome of cancelMsg, passed on inside RecallCallBackDetail.
     */
    public interface OnRecallMsg {
        void afterRecall(MsgBean msgBean);

        void recallFailed(String errorMsg);

    }

    /**
     * Receives the result of checkUserAndGroup: afterCheck once sender and group are known
     * locally, checkFailed with a reason otherwise.
     */
    public interface OnReceiveMsg {
        void afterCheck(MsgBean msgBean);

        void checkFailed(MsgBean msgBean, String errorMsg);

    }

    /**
     * One-to-one messages check the sender; group messages check the group and its member.
     */
    public void checkUserAndGroup(MsgBean msgBean, OnReceiveMsg msgCallBack) {
        long fromUserId = msgBean.getFromUserId();
        long toGroupId = msgBean.getToGroupId();
        if (toGroupId == 0) {
            checkUser(msgBean, msgCallBack, fromUserId);
        } else {
            checkGroup(msgBean, msgCallBack, fromUserId, toGroupId);
        }
    }

    /**
     * A known friend passes at once. Otherwise the full friend list is fetched and stored, and the
     * sender is looked up in it, falling back to a single-user fetch.
     */
    private void checkUser(final MsgBean msgBean, final OnReceiveMsg msgCallBack, final long fromUserId) {
        //单聊
        FriendBean friendBean = GreenDaoInstance.getInstance().friendBeanDao.load(fromUserId);
        if (friendBean == null) {
            //本地没有该好友，重新获取好友列表
            ApiService apiService = ApiFactory.createApi(ApiService.class);
            ApiFactory.requestPost(apiService.getFriendsList(), new ApiFactory.IResponseListener<ApiResponse<List<FriendBean>>>() {
                @Override
                public void onSuccess(ApiResponse<List<FriendBean>> result) {
                    // A null response calls neither callback.
                    if (result != null) {
                        List<FriendBean> friendBeans = result.getData();
                        FriendBeanDaoUtils.insertMult(false, friendBeans);
                        EventBus.getDefault().post(new EventBusPostBody.FriendChangedBody());
                        boolean hasFriend = false;
                        // A sender found in the fresh list passes at once; otherwise getUserInfo
                        // decides between afterCheck and checkFailed.
                        for (FriendBean tempFriendBean : friendBeans) {
                            if (tempFriendBean.getUserId().longValue() == fromUserId) {
                                hasFriend = true;
                                msgCallBack.afterCheck(msgBean);
                                break;
                            }
                        }
                        if (!hasFriend) {
                            FriendService.getInstance().getUserInfo(fromUserId, 0L, msgBean.getMsgId(), new FriendService.GetUserInfoListener() {
                                @Override
                                public void getDetail(FriendBean friendBean) {
                                    msgCallBack.afterCheck(msgBean);
                                }

                                @Override
                                public void getDetailError(String msg) {
                                    msgCallBack.checkFailed(msgBean, msg);
                                }
                            });
                        }
                    }
                }

                @Override
                public void onFail(String result) {
                    msgCallBack.checkFailed(msgBean, result);
                }
            });

            // Blocks the calling thread for a second after starting the request. It does not wait
            // for the reply, which may arrive before or after.
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            msgCallBack.afterCheck(msgBean);
        }
    }

    /**
     * Refreshes the group when it is missing, otherwise the member when that is missing, and calls
     * afterCheck straight away when both are stored.
     */
    private void checkGroup(final MsgBean msgBean, final OnReceiveMsg msgCallBack, final long fromUserId, final long toGroupId) {
        //群聊
        final GroupDetailsBean groupDetailsBean = GreenDaoInstance.getInstance().groupDetailsBeanDao.load(toGroupId);
        // Group missing means both refreshes are needed. A stored group lacking the sender needs
        // only the member. A stored group with the sender needs neither.
        boolean needRefreshGroup = groupDetailsBean == null;
        boolean needRefreshGroupUser = true;
        if (!needRefreshGroup) {
            //如果存在群组，那么查看群组中是否存在用户，不存在则需要刷新用户信息
            needRefreshGroupUser = groupDetailsBean.getGroupUser(fromUserId) == null;
        }
        Logger.d(TAG, "New Msg checkGroup needRefreshGroup= " + needRefreshGroup + "、needRefreshGroupUser=" + needRefreshGroupUser);
        //如果没有群信息
        if (needRefreshGroup) {
            // Final copy for the listener; with the group missing it is always true, so the member
            // is fetched after the group.
            final boolean needRefreshGroupUserFinal = needRefreshGroupUser;
            //需要调用同步群组交互
            GroupSetService.getInstance().getGroupInfo(toGroupId, new GroupSetService.GetGroupDetailListner() {
                @Override
                public void getDetail(GroupDetailsBean groupDetailsBean) {
                    if (groupDetailsBean == null) {
                        Logger.d(TAG, "New Msg checkGroup 没有查询到群信息");
                        msgCallBack.checkFailed(msgBean, "没有查询到群信息");
                        return;
                    }
                    if (needRefreshGroupUserFinal) {
                        FriendService.getInstance().getUserInfo(fromUserId, toGroupId, msgBean.getMsgId(), new FriendService.GetUserInfoListener() {
                            @Override
                            public void getDetail(FriendBean friendBean) {

                                // The listener's parameter was already checked for null above, so
                                // this test does not fail on this path.
                                if (groupDetailsBean == null) {
                                    Logger.d(TAG, "New Msg checkGroup 没有查询到群用户信息");
                                    msgCallBack.checkFailed(msgBean, "没有查询到群用户信息");
                                    return;
                                }
                                msgCallBack.afterCheck(msgBean);
                            }

                            @Override
                            public void getDetailError(String msg) {
                                msgCallBack.checkFailed(msgBean, msg);
                            }
                        });
                    } else {
                        msgCallBack.afterCheck(msgBean);
                    }
                }

                @Override
                public void getDetailError(String msg) {
                    msgCallBack.checkFailed(msgBean, msg);
                }
            });
            // A half-second pause on the calling thread; the group reply is not awaited.
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // When the group was missing, the refresh above already fetches the member, so this fetch
        // runs only for a stored group that lacks the member.
        if (!needRefreshGroup && needRefreshGroupUser) {
            FriendService.getInstance().getUserInfo(fromUserId, toGroupId, msgBean.getMsgId(), new FriendService.GetUserInfoListener() {
                @Override
                public void getDetail(FriendBean friendBean) {
                    // This refers to the stored group loaded at the start, which is non-null on
                    // this path.
                    if (groupDetailsBean == null) {
                        Logger.d(TAG, "New Msg checkGroup 没有查询到群用户信息");
                        msgCallBack.checkFailed(msgBean, "没有查询到群用户信息");
                        return;
                    }
                    //刷新用户没有问题，那么就可以进行回调了
                    msgCallBack.afterCheck(msgBean);
                }

                @Override
                public void getDetailError(String msg) {
                    msgCallBack.checkFailed(msgBean, msg);
                }
            });
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Nothing needs fetching, so the check passes synchronously.
        if (!needRefreshGroup && !needRefreshGroupUser) {
            msgCallBack.afterCheck(msgBean);
        }
    }

    /**
     * Fetches a URL into a local file on the calling thread, creating parent folders as needed.
     * Any failure is printed and swallowed.
     */
    public static void downLoad(String url, String localFilePath) {
        Logger.d(TAG, "download thread id = " + Thread.currentThread().getId());
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        // Building the URL first sends a malformed address into the catch before any connection
        // opens.
        try {
            // 创建url
            URL audioUrl = new URL(url);
            // 打开http连接
            conn = QuicUpload.createHttpURLConnection(QuicMannger.getCronetEng(), url);
            // Reads time out after 30 seconds and connects after 5.
            conn.setReadTimeout(30 * 1000);
            conn.setConnectTimeout(5 * 1000);
            // 设置字符编码
            conn.setRequestProperty("Charset", "UTF-8");
            //设置请求的方法为"GET"
            conn.setRequestMethod("GET");
            // 获取数据流
            if (conn.getResponseCode() == 200) {
                is = conn.getInputStream();
                // Only a 200 response writes a file; any other code leaves nothing at the path.
                if (is != null) {
                    // 创建音频文件
                    File audioFile = new File(localFilePath);
                    File parentPath = audioFile.getParentFile();
                    if (!parentPath.exists()) {
                        parentPath.mkdirs();
                    }
                    fos = new FileOutputStream(localFilePath);
                    // Copied in 1024-byte chunks until read returns -1.
                    byte[] buffer = new byte[1024];
                    int leg = 0;
                    // 从数据流中读取数据直到-1表示读取完
                    while ((leg = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, leg);
                    }
                }
                // Closed here after a full copy. The finally block closes it again, which a
                // FileOutputStream allows.
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            }
        } catch (Exception e) {
            // The caller cannot tell a failed download from a good one.
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Posts the latest progress of one upload or compression every second on its own timer thread,
     * until stop posts the final state.
     */
    private class FileSendPercentageQueue {
        MsgBean item;
        FileMsgEvent fileMsgEvent;
        //        ScheduledExecutorService执行定时任务
        ScheduledThreadPoolExecutor executorScheduledService = (ScheduledThreadPoolExecutor) Executors.newScheduledThreadPool(1);
        /**
         * Written by upload or compression callbacks and read by the timer thread.
         */
        float percentage = 0;

        /**
         * Resets progress to 0 and starts the periodic post, tagging the event with the phase type
         * (1 for compression, 2 for upload in this class).
         */
        public void startVideo(MsgBean item, final int type) {
            this.item = item;
            fileMsgEvent = new FileMsgEvent(item, "");
            fileMsgEvent.setDealType(type);
            percentage = 0;
            // Removes cancelled tasks from the work queue at once.
            executorScheduledService.setRemoveOnCancelPolicy(true);
            // The first post comes after one second; each next post comes one second after the
            // previous one finishes.
            executorScheduledService.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    Logger.d(TAG, "FileSendPercentageQueue run type=" + type + "、percentage=" + percentage);
                    fileMsgEvent.setPercentage(percentage);
                    EventBus.getDefault().post(fileMsgEvent);
                }
            }, 1000, 1000, TimeUnit.MILLISECONDS);
        }

        public void startFile(MsgBean item) {
            this.item = item;
            fileMsgEvent = new FileMsgEvent(item, "");
            percentage = 0;
            executorScheduledService.setRemoveOnCancelPolicy(true);
            executorScheduledService.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    fileMsgEvent.setPercentage(percentage);
                    EventBus.getDefault().post(fileMsgEvent);
                }
            }, 1000, 1000, TimeUnit.MILLISECONDS);
        }

        /**
         * Only stores the value; the next timer tick posts it.
         */
        public void update(float percentage) {
            this.percentage = percentage;
        }

        /**
         * Shutdown cancels the periodic post under the executor's default policy. Success posts
         * 100; failure with text posts -1 and the text; failure with empty text posts nothing. A
         * start call must come first, because it creates the event used here.
         */
        public void stop(boolean isSuccess, String msg) {
            Logger.d(TAG, "FileSendPercentageQueue stop");
            if (!executorScheduledService.isShutdown()) {
                Logger.d(TAG, "FileSendPercentageQueue shutdown");
                executorScheduledService.shutdown();
            }
            if (isSuccess) {
                percentage = 100;
                fileMsgEvent.setPercentage(100);
                EventBus.getDefault().post(fileMsgEvent);
            } else if (!TextUtils.isEmpty(msg)) {
                fileMsgEvent.setPercentage(-1);
                fileMsgEvent.setMsg(msg);
                EventBus.getDefault().post(fileMsgEvent);
            }

        }
    }
}
