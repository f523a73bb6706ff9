/*
 * Handles call-signalling messages in both directions. Incoming batches are either forwarded to
 * the UI over EventBus or, when no Tel user is current, sorted into one ringing call, busy replies
 * to further fresh invitations, and saved missed-call records. Outgoing call messages carry a JSON
 * CallMsgBody and are queued on MsgTask. Caller and callee call records go into the MsgBean table
 * inside a transaction that keeps at most one status-7 record per call id and peer. The lazily
 * created singleton shares the greenDAO session and the default EventBus with the rest of the app.
 */
package com.belrofen.service;

import com.belrofen.Message.CallMsgEvent;
import com.belrofen.Message.CallMsgRefreshEvent;
import com.belrofen.Message.IdGenerator;
import com.belrofen.Message.MsgEventBusBody;
import com.belrofen.Message.MsgTask;
import com.belrofen.app.App;
import com.belrofen.bean.CallMsgBody;
import com.belrofen.bean.SendMsgReqBody;
import com.belrofen.chatinput.commons.models.IMessage;
import com.belrofen.crypt.JsonUtil;
import com.belrofen.db.FriendBeanDaoUtils;
import com.belrofen.db.GreenDaoInstance;
import com.belrofen.db.bean.MsgBean;
import com.belrofen.db.dao.MsgBeanDao;
import com.belrofen.service.MsgCallBack.SendMsgCallBackDetail;
import com.belrofen.utils.Logger;
import com.belrofen.utils.StringUtil;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.utils.TextSecurePreferences;
import com.belrofen.voip.VoipUserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 功能：提供电话类消息的业务处理
 */

public class CallMsgService {
    private static final String TAG = "CallMsgService";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * partly constructed instance.
     */
    private static volatile CallMsgService msgService;

    private CallMsgService() {
    }

    public static CallMsgService getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both passed the outer one from each creating an instance.
        if (msgService == null) {
            synchronized (CallMsgService.class) {
                if (msgService == null) {
                    msgService = new CallMsgService();
                }
            }
        }
        return msgService;
    }

    /**
     * 功能：处理Tel接收到的消息
     */
    public void dealReceiveMsgs(HashMap<String, MsgBean> receivedMsgMap) {
        // Only the first fresh invitation met in the loop below is shown, and every later fresh
        // one gets a busy reply.
        MsgBean prevbean = null;//用于判断是否有多个等待接听的消息
        Set<Map.Entry<String, MsgBean>> entries = receivedMsgMap.entrySet();
        // The entries are walked from the last array slot to the first, and that order comes from
        // the HashMap's own iteration order, so that order decides which invitation counts as
        // first.
        Object[] array = entries.toArray();
        for (int i = array.length - 1; i >= 0; i--) {
            Map.Entry<String, MsgBean> entry = (Map.Entry<String, MsgBean>) array[i];
            MsgBean msgBean = entry.getValue();
            CallMsgBody callMsgBody = msgBean.getCallMsgBody();
            String voipId = callMsgBody.getVoipId();
            // While the current Tel user id is positive, every message is forwarded unchanged and
            // none of the triage below runs.
            if (SystemConfigure.getCurrentTelUserId() > 0) { //更新界面消息
                CallMsgEvent event = new CallMsgEvent(msgBean, "");
                EventBus.getDefault().post(event);
            } else {
                long now = System.currentTimeMillis();
                Logger.d(TAG, "msgBean.getSendTicks()=" + msgBean.getSendTicks()
                        + "、now=" + now);
                // Fresh means sent at most 30000 ms before now. With send ticks 1000 and now 25000
                // the gap is 24000, so the message is shown; with now 40000 the gap is 39000, and
                // it falls through to the missed-call branch.
                if (prevbean == null && callMsgBody.getActionType() == 1 &&
                        now - msgBean.getSendTicks() <= 30000) { //未接听，显示电话界面
                    CallMsgEvent event = new CallMsgEvent(msgBean, "");
                    EventBus.getDefault().post(event);
                    prevbean = msgBean;
                } else if (callMsgBody.getActionType() == 1 &&
                        now - msgBean.getSendTicks() <= 30000) { //同时来多个，广播回复说忙
                    // The busy reply goes back to the caller with action type 5 and deal type 1,
                    // so sendCallMsg maps it to message type 100.
                    sendCallMsg(msgBean.getFromUserId(), 5, voipId, callMsgBody.getVoipCode(),
                            1, SystemConfigure.getUserId());
                } else if (callMsgBody.getActionType() == 1
                        || callMsgBody.getActionType() == 2
                        || callMsgBody.getActionType() == 98) {//保存未接电话
                    insertCalleeMsg("未接电话", msgBean.getMsgId(), msgBean.getFromUserId(), 0, voipId, false);
                }
            }
        }
    }

    /**
     * 功能：处理发送消息
     */
    public void dealSendMsg(final MsgBean bean) {
        // The message is flagged on MsgTask as sending and posted to the UI before the request is
        // built, and the same event object is passed to the callback so the callback can update
        // that same UI entry.
        MsgTask.getInstance().setSending(true);
        bean.setMessageStatus(IMessage.MessageStatus.SEND_GOING.ordinal());//设置消息为发送中
        // nanoTime is not wall-clock time and serves only as a fresh local id.
        bean.setMsgId(System.nanoTime());
        bean.setIsReceive(false);

        CallMsgEvent event = new CallMsgEvent(bean, "");
        EventBus.getDefault().post(event);

        //发送请求
        SendMsgReqBody reqBody = new SendMsgReqBody();
        reqBody.setToUserId(bean.getToUserId());
        reqBody.setToGroupId(bean.getToGroupId());
        reqBody.setSendSerialNo("" + bean.getSendSerialNo());
        reqBody.setMsgType(bean.getMsgType());
        reqBody.setContent(bean.getContent());

        //发送消息
        NormalMsgService.broadcastSendMsg(reqBody, new SendMsgCallBackDetail(bean, "", "", event));
    }

    //用得到的回应更新数据库的消息
    public void updateSendMsg(final MsgBean item, final long msgId, final String msgId2) {
        Logger.d(TAG, "发送消息，msgId = " + msgId + "、msgId2=" + msgId2
                + "、msgStatus=" + item.getMessageStatus());

        // The stored row is found by send serial number; greenDAO's unique() returns null when
        // nothing matches and throws when more than one row matches.
        final MsgBean msgBeanDB = GreenDaoInstance.getInstance().msgBeanDao.queryBuilder()
                .where(MsgBeanDao.Properties.SendSerialNo.eq(item.getSendSerialNo()))
                .build().unique();

        // With no matching row nothing is written; msgId and msgId2 are only logged.
        if (msgBeanDB != null) {
            //用回应中得到的数据更新数据库
            GreenDaoInstance.getInstance().daoSession.runInTx(new Runnable() {
                @Override
                public void run() {
                    GreenDaoInstance.getInstance().msgBeanDao.delete(msgBeanDB);
                    GreenDaoInstance.getInstance().msgBeanDao.insert(item);
                }
            });
        }
    }

    /**
     * @param text        消息内容
     * @param msgId       消息id
     * @param toUserId    接收人ID
     * @param toGroupId   群组ID
     * @param voipId      通话ID
     * @param isVoiceCall 决定语音状态
     * @return 消息实体
     * @Description 功能：插入消息(主叫)
     */
    public MsgBean insertCallMsg(String text, final long msgId, long toUserId, final long toGroupId,
                                 String voipId, boolean isVoiceCall) {
        Logger.d(TAG, "text=" + text + "、msg=" + msgId + "、toUserId=" + toUserId + "、toGroupId=" + toGroupId);
        // voipId is parsed into replyMsgId below, so a non-numeric id returns null and nothing is
        // stored.
        if (!StringUtil.isNumberString(voipId)) {
            return null;
        }

        final MsgBean msgBean = new MsgBean();
        msgBean.setMsgType(100);
        // Deal status 7 is the value the duplicate check below treats as an existing call record.
        int dealStatus = 7;
        msgBean.setDealStatus(dealStatus);
        msgBean.setText(text);
        msgBean.setMessageStatus(IMessage.MessageStatus.SEND_SUCCEED.ordinal());
        msgBean.setMsgId(msgId);
        // The casts to int drop the high bits of ids outside int range.
        msgBean.setToUserId((int) toUserId);
        msgBean.setToGroupId((int) toGroupId);
        msgBean.setIsReceive(false);
        msgBean.setVoiceStatus(isVoiceCall ? 11 : 12);//语音状态
        msgBean.setReplyMsgId(Long.parseLong(voipId));
        msgBean.setSendTicks(System.currentTimeMillis());

        //删除相同通话ID的通话记录，判断是否已存在通话记录
        GreenDaoInstance.getInstance().daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                boolean isExists = false;
                MsgBean bean = GreenDaoInstance.getInstance().msgBeanDao.load(msgId);
                if (bean != null) {
                    if (bean.getDealStatus() == 7) {
                        isExists = true;
                    } else {
                        GreenDaoInstance.getInstance().msgBeanDao.deleteByKey(msgId);
                    }
                } else {
                    QueryBuilder<MsgBean> qb = GreenDaoInstance.getInstance().msgBeanDao.queryBuilder().where(
                            MsgBeanDao.Properties.MsgType.eq(100),
                            MsgBeanDao.Properties.ReplyMsgId.eq(voipId),
                            MsgBeanDao.Properties.ToUserId.eq(toUserId));

                    List<MsgBean> msgBeans = qb.build().list();
                    if (msgBeans.size() > 0) {
                        for (MsgBean bean1 : msgBeans) {
                            if (bean1.getDealStatus() == 7) {
                                isExists = true;
                                break;
                            }
                        }
                        if (!isExists) {
                            // A bulk delete leaves the deleted entities cached in the DAO's
                            // identity scope, so detachAll clears them and later loads cannot
                            // return deleted rows.
                            qb.buildDelete().executeDeleteWithoutDetachingEntities();
                            GreenDaoInstance.getInstance().msgBeanDao.detachAll();
                        }
                    }
                }
                // The refresh event is posted only when a row was really inserted, and it is
                // posted from inside the transaction.
                if (!isExists) {
                    GreenDaoInstance.getInstance().msgBeanDao.insert(msgBean);
                    CallMsgRefreshEvent event = new CallMsgRefreshEvent(msgBean, "");
                    EventBus.getDefault().post(event);
                }
            }
        });
        // The bean is returned even when a duplicate stopped the insert, so callers cannot tell
        // from the result whether it was stored.
        return msgBean;
    }

    /**
     * @param text        消息内容
     * @param msgId       消息id
     * @param fromUserId  发送人ID
     * @param fromGroupId 群组ID
     * @param voipId      通话ID
     * @param isVoiceCall 决定语音状态
     * @return 消息实体
     * @Description 功能：插入消息（被叫）
     */
    public MsgBean insertCalleeMsg(String text, final long msgId, long fromUserId, final long fromGroupId,
                                   String voipId, boolean isVoiceCall) {

        // Same numeric rule for voipId as in insertCallMsg.
        if (!StringUtil.isNumberString(voipId)) {
            return null;
        }

        final MsgBean msgBean = new MsgBean();
        msgBean.setMsgType(100);
        int dealStatus = 7;

        msgBean.setDealStatus(dealStatus);
        msgBean.setText(text);
        msgBean.setMsgId(msgId);
        msgBean.setMessageStatus(IMessage.MessageStatus.RECEIVE_SUCCEED.ordinal());
        msgBean.setFromUserId((int) fromUserId);
        // The caller's group id is stored in the toGroupId field, as the caller path does.
        msgBean.setToGroupId((int) fromGroupId);
        msgBean.setIsReceive(true);
        msgBean.setVoiceStatus(isVoiceCall ? 11 : 12);//语音状态
        msgBean.setReplyMsgId(Long.parseLong(voipId));
        msgBean.setSendTicks(System.currentTimeMillis());

        Logger.d(TAG, "insertCalleeMsg msgId=" + msgBean.getMsgId() + "；msg:" + msgBean.toString());

        //删除相同通话ID的通话记录，判断是否已存在通话记录
        GreenDaoInstance.getInstance().daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                boolean isExists = false;
                MsgBean bean = GreenDaoInstance.getInstance().msgBeanDao.load(msgId);
                if (bean != null) {
                    if (bean.getDealStatus() == 7) {
                        isExists = true;
                    } else {
                        GreenDaoInstance.getInstance().msgBeanDao.deleteByKey(msgId);
                    }
                } else {
                    // Duplicates here are matched by sender rather than recipient, since this is
                    // the callee's record.
                    QueryBuilder<MsgBean> qb = GreenDaoInstance.getInstance().msgBeanDao.queryBuilder().where(
                            MsgBeanDao.Properties.MsgType.eq(100),
                            MsgBeanDao.Properties.ReplyMsgId.eq(voipId),
                            MsgBeanDao.Properties.FromUserId.eq(fromUserId));

                    List<MsgBean> msgBeans = qb.build().list();
                    if (msgBeans.size() > 0) {
                        for (MsgBean bean1 : msgBeans) {
                            if (bean1.getDealStatus() == 7) {
                                isExists = true;
                                break;
                            }
                        }
                        if (!isExists) {
                            qb.buildDelete().executeDeleteWithoutDetachingEntities();
                            GreenDaoInstance.getInstance().msgBeanDao.detachAll();
                        }
                    }
                }

                if (!isExists) {
                    GreenDaoInstance.getInstance().msgBeanDao.insert(msgBean);

                    CallMsgRefreshEvent event = new CallMsgRefreshEvent(msgBean, "");
                    EventBus.getDefault().post(event);
                }

                // The missed-call counter for the current user id is raised by one only for a
                // newly inserted record whose isMissCall is true. The count is followed by a
                // TYPE_INIT unread event from the Tel source with count 0.
                if (!isExists && msgBean.isMissCall()) {//是否是未接消息(被叫)
                    //记录被叫未接电话条数
                    TextSecurePreferences.addMissCallNumber(App.getInstance(), Long.parseLong(SystemConfigure.getUserId()), 1);

                    MsgEventBusBody.AllUnreadEvent totalEvent =
                            new MsgEventBusBody.AllUnreadEvent(0,
                                    MsgEventBusBody.AllUnreadEvent.TYPE_INIT,
                                    MsgEventBusBody.AllUnreadEvent.Source_Tel);
                    EventBus.getDefault().post(totalEvent);
                }
            }
        });
        return msgBean;
    }

    /**
     * 功能：发送电话消息
     *
     * @param toUserId   接收人ID
     * @param actionType 行为类型
     * @param voipId     通话ID
     * @param voipCode   通话号码
     * @param dealType   会话处理类型
     * @param userId     发送人ID
     */
    public void sendCallMsg(long toUserId, int actionType, String voipId,
                            String voipCode, int dealType, String userId) {
        // Without user info, the conversation update at the end of the full overload is skipped.
        sendCallMsg(toUserId, actionType, voipId, voipCode, dealType, userId, null);
    }

    /**
     * @param toUserId   接收人ID
     * @param actionType 行为类型
     * @param voipId     通话ID
     * @param voipCode   通话号码
     * @param dealType   会话处理类型
     * @param userId     发送人ID，同时作为邀请人ID
     * @param userInfo   用户信息
     */
    public void sendCallMsg(long toUserId, int actionType, String voipId, String voipCode,
                            int dealType, String userId, VoipUserInfo userInfo) {
        final MsgBean bean = new MsgBean();
        bean.setToUserId(toUserId);
        bean.setSendSerialNo(IdGenerator.getId());
        bean.setFromUserId(Long.parseLong(userId));
        // Action types 1 and 7 map to type 99, 2 to 101, and 8 and 9 to 102; every other action,
        // such as busy reply 5, maps to 100.
        int msgType = 99;
        switch (actionType) {
            case 1:
            case 7: {
                msgType = 99;
                break;
            }
            case 2: {
                msgType = 101;
                break;
            }
            case 8:
            case 9: {
                msgType = 102;
                break;
            }
            default:
                msgType = 100;
                break;
        }
        bean.setMsgType(msgType);

        //设置消息发送日期
        Date now = new Date();
        // SimpleDateFormat is not thread-safe, so a new one is made on each call; it uses the
        // device's default time zone and locale.
        bean.setSendTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
        bean.setSendTicks(now.getTime());

        //创建消息体
        long actionTime = System.currentTimeMillis();
        CallMsgBody body = new CallMsgBody();
        body.setActionType(actionType);
        body.setActionTime(actionTime);
        body.setVoipId(voipId);
        body.setVoipCode(voipCode);
        body.setFromType(1);
        if (userInfo != null)
            body.setUserInfo(userInfo);
        // The sender id also serves as the inviter id.
        String inviterId = userId;
        body.setInviterId(inviterId);
        bean.setContent(JsonUtil.toJson(body));

        // The message is queued before the conversation update, whatever that update does.
        MsgTask.getInstance().send(bean);

        // The conversation is updated only when user info is given and its user id, parsed as a
        // long, is found by FriendBeanDaoUtils.findByUserId.
        if (userInfo != null && FriendBeanDaoUtils.findByUserId(Long.parseLong(userInfo.getUserId()), false) != null) {
            ConversationService.getInstance().dealSendCallMsg(bean, body, dealType);
        }
    }
}
