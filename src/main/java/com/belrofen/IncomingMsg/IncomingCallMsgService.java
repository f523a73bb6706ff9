/*
 * Processes incoming voice-call signalling messages. For each one it decides whether the call
 * rings, is recorded as missed, or is cancelled, and it starts CallService with an action code for
 * that outcome. It writes call-record MsgBean rows and conversation rows through GreenDao
 * transactions, and it sends call replies through MsgTask. Two pieces of state link separate
 * events. SystemConfigure's current tel did holds the JSON of the ringing message, so a later
 * cancel can match its voipId. The timer field holds that call's 37 s timeout, which the broadcast
 * receiver's call-cancel action stops through cancelTimer.
 */
package com.belrofen.IncomingMsg;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belrofen.Message.CallMsgRefreshEvent;
import com.belrofen.Message.IdGenerator;
import com.belrofen.Message.MsgTask;
import com.belrofen.app.App;
import com.belrofen.bean.CallMsgBody;
import com.belrofen.chatinput.commons.models.IMessage;
import com.belrofen.db.GreenDaoInstance;
import com.belrofen.db.bean.ConversationBean;
import com.belrofen.db.bean.IncomingMsgBean;
import com.belrofen.db.bean.MsgBean;
import com.belrofen.db.dao.ConversationBeanDao;
import com.belrofen.db.dao.MsgBeanDao;
import com.belrofen.service.ConversationService;
import com.belrofen.utils.DateUtils;
import com.belrofen.utils.Logger;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.utils.TextSecurePreferences;
import com.belrofen.utils.Util;
import com.belrofen.voip.CallNotificationBuilder;
import com.belrofen.voip.CallService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 处理语音相关消息
 */
public class IncomingCallMsgService {

    private static final String TAG = "IncomingCallMsgService";
    private static volatile IncomingCallMsgService msgService;

    private IncomingCallMsgService() {
    }

    /**
     * Double-checked locking: the volatile field makes the instance built inside the lock visible
     * to threads that take the unlocked first check.
     */
    public static IncomingCallMsgService getInstance() {
        if (null == msgService) {
            synchronized (IncomingCallMsgService.class) {
                if (null == msgService) {
                    msgService = new IncomingCallMsgService();
                }
            }
        }
        return msgService;
    }


    /**
     * 处理语音提醒消息
     */
    public void dealReceiveMsgs(HashMap<String, IncomingMsgBean> receiveList) {
        // Entries are copied into an array and walked from the last index to the first in the
        // map's iteration order. haveDeal limits each batch to at most one ringing call.
        Set<Map.Entry<String, IncomingMsgBean>> entries = receiveList.entrySet();
        Object[] mapArray = entries.toArray();
        boolean haveDeal = false;
        for (int i = (entries.size() - 1); i >= 0; i--) {
            Map.Entry<String, IncomingMsgBean> mapItem = (Map.Entry<String, IncomingMsgBean>) mapArray[i];
            IncomingMsgBean incomingMsgBean = mapItem.getValue();
            CallMsgBody msgBody = incomingMsgBean.getCallMsgBody();
            final String voipId = msgBody.getVoipId();

            // While a call is already in progress, every call message only goes to the UI, with no
            // ringing, records or replies.
            boolean inCalling = IncomingMsgUtil.inCalling();
            if(inCalling){
                Logger.d(TAG, "deal call msg inCalling");
                IncomingMsgUtil.getInstance().sendTelMsgToUI(incomingMsgBean.toString());
            } else {
                long now = System.currentTimeMillis();
                Logger.d(TAG, "incomingMsgBean.getSendTicks()=" + incomingMsgBean.getSendTicks() + "、now=" + now);
                if (msgBody.getActionType() == 1
                        || msgBody.getActionType() == 7) {
                    // Only the first type 1 or 7 message in the batch that is at most 30000 ms old
                    // rings. It starts CallService with action 1, stores its JSON as the current
                    // tel did, informs the UI and arms the timeout. Example: a message sent 20 s
                    // ago rings, and one sent 31 s ago takes the else branch.
                    if (!haveDeal && (now - incomingMsgBean.getSendTicks()) <= 1000 * 30) {
                        haveDeal = true;
                        setCallInProgressNotification(1, incomingMsgBean);
                        SystemConfigure.setCurrentTelDid(incomingMsgBean.toString());
                        IncomingMsgUtil.getInstance().sendTelMsgToUI(incomingMsgBean.toString());
                        startTimeoutTimer(incomingMsgBean, voipId);
                        Logger.d(TAG, "deal call msg sendTelMsgToUI=" + incomingMsgBean.toString());
                    } else {
                        // Later invites in the batch and stale ones end here. Only a fresh type 1
                        // gets a reply with action 5 and dealFlag 1. Every message here gets a
                        // "未接电话" record and adds 1 to the missed-call count, which needs the user
                        // id string to parse as a long.
                        if (msgBody.getActionType() == 1 && ((now - incomingMsgBean.getSendTicks()) <= 1000 * 30)) {
                            sendCallMsg(incomingMsgBean.getFromUserId(), 5, voipId, msgBody.getVoipCode(), 1, SystemConfigure.getUserId());
                        }
                        insertCalleeMsg("未接电话", incomingMsgBean.getMsgId(), incomingMsgBean.getFromUserId(), 0, voipId);
                        TextSecurePreferences.addMissCallNumber(App.getInstance(), Long.parseLong(SystemConfigure.getUserId()), 1);
                        Logger.d(TAG, "deal call msg addMissCallNumber");
                    }
                } else if (msgBody.getActionType() == 2) {
                    // A cancel (type 2) affects the ringing call only if one is stored and its
                    // voipId matches, ignoring case.
                    String currentTelDid = SystemConfigure.getCurrentTelDid();
                    if (!TextUtils.isEmpty(currentTelDid)) {
                        Logger.d(TAG, "currentTelDid=" + currentTelDid);
                        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd hh:mm:ss").create();
                        IncomingMsgBean msg = null;
                        try {
                            msg = gson.fromJson(currentTelDid, IncomingMsgBean.class);
                            if (msg != null && msg.getCallMsgBody() != null
                                    && msgBody.getVoipId().equalsIgnoreCase(msg.getCallMsgBody().getVoipId())) {
                                // For a matching cancel, the ringing call is cancelled, a "对方已取消"
                                // record is written, and CallService gets action 2.
                                CallNotificationBuilder.handleCancelCall();
                                insertCalleeMsg("对方已取消", incomingMsgBean.getMsgId(), incomingMsgBean.getFromUserId(), 0, voipId);
                                setCallInProgressNotification(2, incomingMsgBean);
                                Logger.d(TAG, "deal call msg CallCancel");
                            }
                        } catch (Exception e) {
                            Logger.e(TAG, e);
                        }
                    }
                    final IncomingMsgBean finalIncomingMsgBean = incomingMsgBean;

                    // Every type 2 message reaches the UI 1 second later on the shared scheduled
                    // executor, whether or not it matched the ringing call.
                    Util.executorScheduledService.schedule(new Runnable() {
                        @Override
                        public void run() {
                            IncomingMsgUtil.getInstance().sendTelMsgToUI(finalIncomingMsgBean.toString());
                        }
                    },1, TimeUnit.SECONDS);
                } else {
                    // All other action types pass to the UI unchanged.
                    IncomingMsgUtil.getInstance().sendTelMsgToUI(incomingMsgBean.toString());
                }
            }
        }
    }

    /**
     * The action is the type as a decimal string: "1" ring, "2" cancel, "98" timeout. Only type 1
     * on API 26 and above uses startForegroundService; other types use startService.
     */
    private void setCallInProgressNotification(int type, IncomingMsgBean incomingMsgBean) {
        Intent serviceIntent = new Intent(App.getInstance(), CallService.class);
        serviceIntent.setAction(type + "");
        serviceIntent.putExtra("call_id", incomingMsgBean.getMsgId());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && type==1) {
            App.getInstance().startForegroundService(serviceIntent);
        } else {
            App.getInstance().startService(serviceIntent);
        }
    }

    /**
     * 插入一条语音提醒消息
     */
    public MsgBean insertCalleeMsg(String text, long msgId, long toUserId, long toGroupId, String voipId) {
        // The call record is msgType 100 with dealStatus 7. The user and group ids are narrowed to
        // int, and voipId is parsed into replyMsgId, so voipId must be numeric.
        final MsgBean msg = new MsgBean();
        msg.setMsgType(100);
        msg.setDealStatus(7);
        msg.setText(text);
        msg.setMsgId(msgId);
        msg.setMessageStatus(IMessage.MessageStatus.RECEIVE_SUCCEED.ordinal());//已经收到
        msg.setFromUserId((int) toUserId);
        msg.setToGroupId((int) toGroupId);
        msg.setIsReceive(true);
        msg.setReplyMsgId(Long.parseLong(voipId));
        final long now = System.currentTimeMillis();
        msg.setSendTicks(now);
        Logger.d(TAG, "insertCalleeMsg msgId=" + msg.getMsgId() + "；msg:" + msg.toString());
        // The transaction ensures each call gets only one dealStatus-7 record, keyed first by
        // msgId and then by voipId.
        GreenDaoInstance.getInstance().daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                boolean callHaveInsertCache = false;
                MsgBean msgBean = GreenDaoInstance.getInstance().msgBeanDao.load(msgId);
                // A row with the same msgId that already has dealStatus 7 blocks the insert; any
                // other row with that key is deleted so the new record replaces it.
                if (msgBean != null) {
                    if(msgBean.getDealStatus()==7){
                        callHaveInsertCache = true;
                    }else{
                        GreenDaoInstance.getInstance().msgBeanDao.deleteByKey(msgId);
                    }
                }else{
                    // Without a row for this msgId, msgType-100 rows with this voipId are checked.
                    // If none has dealStatus 7, they are deleted in bulk, and detachAll drops the
                    // cached entities so the session no longer returns them.
                    QueryBuilder<MsgBean> msgQueryBuilder = GreenDaoInstance.getInstance().msgBeanDao.queryBuilder().where(MsgBeanDao.Properties.MsgType.eq(100), MsgBeanDao.Properties.ReplyMsgId.eq(voipId));
                    List<MsgBean> msgBeans = msgQueryBuilder.build().list();
                    if (msgBeans.size() > 0) {
                        for (MsgBean item : msgBeans) {
                            if(item.getDealStatus()==7){
                                callHaveInsertCache = true;
                                break;
                            }
                        }
                        if(!callHaveInsertCache){
                            msgQueryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
                            GreenDaoInstance.getInstance().msgBeanDao.detachAll();
                        }
                    }
                }
                // The record is inserted and a CallMsgRefreshEvent posted only when no record
                // exists for this call.
                if (!callHaveInsertCache) {
                    GreenDaoInstance.getInstance().msgBeanDao.insert(msg);
                    CallMsgRefreshEvent callMsgRefreshEvent = new CallMsgRefreshEvent(msg, "");
                    EventBus.getDefault().post(callMsgRefreshEvent);
                }
            }
        });
        String sendTime = DateUtils.formatDateLongText(now);

        // The conversation row is written whether or not the record was inserted, with status 1,
        // unread 0 and an empty atUserIds.
        saveConversation(new ConversationBean(msgId, toUserId, toGroupId, 1, text,
                sendTime, now, 0,"", false, 0));
        return msg;
    }

    /**
     * Merges a conversation into the stored list inside a transaction, either updating the first
     * matching row or inserting a new one.
     */
    private void saveConversation(ConversationBean mapItem) {
        final long groupId = mapItem.getFromGroupId();
        final long userId = mapItem.getFromUserId();
        // Rows with both ids zero, and rows whose user is the logged-in user, are not stored.
        if (groupId == 0 && userId == 0) {
            return;
        }
        if (("" + userId).equalsIgnoreCase(SystemConfigure.getUserId())) {
            return;
        }
        GreenDaoInstance.getInstance().daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                List<ConversationBean> conversationBeanList;
                // Group id 0 means a one-to-one conversation, matched by user id with group 0; any
                // other group id is matched by group alone.
                if (groupId == 0) {
                    conversationBeanList = GreenDaoInstance.getInstance().conversationBeanDao.queryBuilder().where(ConversationBeanDao.Properties.FromUserId.eq(userId), ConversationBeanDao.Properties.FromGroupId.eq(0)).build().list();
                } else {
                    conversationBeanList = GreenDaoInstance.getInstance().conversationBeanDao.queryBuilder().where(ConversationBeanDao.Properties.FromGroupId.eq(groupId)).build().list();
                }
                Logger.d(TAG, "saveConversations conversationBeanList size=" + conversationBeanList.size());
                int unread = mapItem.getUnread();
                //使用群id或用户id查询会话记录
                if (conversationBeanList.size() > 0) {
                    ConversationBean dialogueBean = conversationBeanList.get(0);
                    long dialogueId = dialogueBean.getId();

                    int dbUnread = dialogueBean.getUnread(); //原消息列表消息未读数
                    unread = unread + dbUnread;
                    dialogueBean.setUnread(unread);
                    if (!TextUtils.isEmpty(mapItem.getAtUserIds())) {
                        dialogueBean.setAtUserIds(mapItem.getAtUserIds());
                    }
                    //得到最后的内容
                    dialogueBean.setConversationStatus(mapItem.getConversationStatus());
                    dialogueBean.setContent(mapItem.getContent());
                    dialogueBean.setFromGroupId(mapItem.getFromGroupId());
                    dialogueBean.setFromUserId(mapItem.getFromUserId());
                    dialogueBean.setMsgId(mapItem.getMsgId());
                    dialogueBean.setSendTime(mapItem.getSendTime());
                    dialogueBean.setSendTicks(mapItem.getSendTicks());
                    dialogueBean.setIsReceive(mapItem.getIsReceive());
                    GreenDaoInstance.getInstance().conversationBeanDao.update(dialogueBean);
                } else {
                    //入库
                    ConversationBean dialogueBean;
                    // A new row copies the incoming values, with status 1 and an empty atUserIds
                    // unless the incoming row has some.
                    dialogueBean = new ConversationBean(mapItem.getMsgId(), userId, groupId, 1,
                            mapItem.getContent(), mapItem.getSendTime(), mapItem.getSendTicks(), mapItem.getUnread(),"", mapItem.getIsReceive(), 0);
                    if (!TextUtils.isEmpty(mapItem.getAtUserIds())) {
                        dialogueBean.setAtUserIds(mapItem.getAtUserIds());
                    }
                    GreenDaoInstance.getInstance().conversationBeanDao.insert(dialogueBean);
                    Logger.e(TAG, "saveConversations 新增");
                }
                Logger.d(TAG, "Dialogue_Unread_Num onConversationReceiveEvent、dbUnread=" + unread);
            }
        });

    }

    /**
     * 发送语音消息
     * @param toUserId 被叫ID
     * @param actionType 动作类型
     */
    public void sendCallMsg(long toUserId, int actionType, String voipId, String voipCode, int dealFlag, String userId)  {
        MsgBean msg = new MsgBean();
        msg.setToUserId(toUserId);

        msg.setSendSerialNo(IdGenerator.getId());
        msg.setFromUserId(Long.parseLong(userId));
        // 按动作类型决定消息类型，其余类型为 100
        int msgType = 100;
        Date date = new Date();
        // Action types map to message types: 1 or 7 → 99, 2 → 101, 8 or 9 → 102, and any other
        // type, such as the reply action 5, stays 100.
        switch (actionType) {
            case 1:
            case 7:
                msgType = 99;
                break;
            case 2:
                msgType = 101;
                break;
            case 8:
            case 9:
                msgType = 102;
                break;
        }
        msg.setMsgType(msgType);
        // The send time is formatted with a 24-hour pattern, and sendTicks comes from the same
        // Date.
        msg.setSendTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));
        msg.setSendTicks(date.getTime());
        final long now = System.currentTimeMillis();
        CallMsgBody callMsgBody = new CallMsgBody();
        callMsgBody.setActionType(actionType);
        callMsgBody.setActionTime(now);
        callMsgBody.setVoipId(voipId);
        callMsgBody.setVoipCode(voipCode);
        callMsgBody.setFromType(1);
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        String content = gson.toJson(callMsgBody);
        msg.setContent(content);
        MsgTask.getInstance().send(msg);
        ConversationService.getInstance().dealSendCallMsg(msg, callMsgBody, dealFlag);
    }

    /**
     * The pending missed-call timeout for the ringing call; it is replaced on every ring and
     * cleared by cancelTimer.
     */
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Cancelling first keeps only one timeout pending. 37 * 1000 = 37000 ms after ringing, the
     * task clears the current tel did, starts CallService with action "98" and writes a "未接电话"
     * record. It also cancels its own Timer so the timer thread ends.
     */
    private void startTimeoutTimer(IncomingMsgBean msgBean, String voipId) {
        cancelTimer();
        final Timer currentTimer = new Timer();
        timer = currentTimer;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                currentTimer.cancel();
                SystemConfigure.setCurrentTelDid("");
                setCallInProgressNotification(98, msgBean);
                insertCalleeMsg("未接电话", msgBean.getMsgId(), msgBean.getFromUserId(), 0, voipId);
            }
        };
        currentTimer.schedule(task, 37 * 1000);
    }

    /**
     * Stops any pending timeout and clears the fields. The broadcast receiver's call-cancel action
     * and startTimeoutTimer both call it.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }
}
