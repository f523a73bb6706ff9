/*
 * Routes the app's own broadcasts to the messaging layer. onReceive switches on the action string
 * and, for each action, updates MsgTask state, hands results to NormalMsgService, refreshes the
 * badge, or posts EventBus events built from intent extras or database rows. registerBroadcast
 * must run first to attach a receiver to the application context, and unregisterBroadcast detaches
 * it. The static hasCheckTokenOk flag is shared by every instance, so token-success events are
 * posted at most once while it stays true.
 */
package com.belrofen.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.google.gson.GsonBuilder;
import com.belrofen.Message.CallMsgEvent;
import com.belrofen.Message.CallMsgRefreshEvent;
import com.belrofen.Message.MsgEventBusBody;
import com.belrofen.Message.MsgTask;
import com.belrofen.activity.MainActivity;
import com.belrofen.app.App;
import com.belrofen.bean.EventBusPostBody;
import com.belrofen.chatinput.commons.models.IMessage;
import com.belrofen.db.GreenDaoInstance;
import com.belrofen.db.bean.IncomingMsgBean;
import com.belrofen.db.bean.MsgBean;
import com.belrofen.logging.Log;
import com.belrofen.network.bean.ApiResponse;
import com.belrofen.network.quic.QuicMannger;
import com.belrofen.service.NormalMsgService;
import com.belrofen.utils.BadgeUtils;
import com.belrofen.utils.Logger;
import com.belrofen.utils.SystemConfigure;

import org.greenrobot.eventbus.EventBus;

public class NormalBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "NormalBroadcastReceiver";
    /**
     * Public and static, so any class can read or reset it. Once it is true, later CheckToken.Ok
     * broadcasts still refresh the cookie and login state but post no events.
     */
    public static boolean hasCheckTokenOk = false;
    /**
     * Holds the receiver most recently created by registerBroadcast, which unregisterBroadcast
     * uses.
     */
    private static NormalBroadcastReceiver normalBroadcastReceiver;


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d(TAG, "action=" + action);
        // A null action makes this string switch throw NullPointerException, and an action with no
        // case is ignored.
        switch (action) {
            case "com.belrofen.prod.CheckToken.Ok":
                String token = intent.getStringExtra("com.belrofen.prod.CheckToken.key");
                String cookies = intent.getStringExtra("com.belrofen.prod.CheckToken.cookie.key");
                Log.d(TAG, "check token ok from=" + intent.getStringExtra("com.belrofen.prod.from") + "、hasCheckTokenOk=" + hasCheckTokenOk);
                // The cookie comes from SystemConfigure, not from the intent extras, and these two
                // calls run on every CheckToken.Ok, before the duplicate check below.
                QuicMannger.setCookie(SystemConfigure.getCookies());
                SystemConfigure.noPasslogin();
                //防止多次发送
                if (hasCheckTokenOk) {
                    return;
                }
                // Set before posting, so a repeat broadcast that arrives afterwards returns early.
                hasCheckTokenOk = true;
                EventBus.getDefault().post(new EventBusPostBody.CheckTokenBody());
                EventBusPostBody.LoginChangeBody loginChangeBody = new EventBusPostBody.LoginChangeBody(true);
                loginChangeBody.from = 1;
                EventBus.getDefault().post(loginChangeBody);
                break;
            case "com.belrofen.prod.pong":
                MsgTask.getInstance().setLastPongTime(System.currentTimeMillis());
                break;
            case "com.belrofen.prod.new.msg":
                //接收新消息
                MsgTask.getInstance().beginHandleReceiveMsg(0L);
                break;
            case "com.belrofen.prod.msg":
                long msgId = intent.getLongExtra("com.belrofen.prod.msg.key", 0L);
                // A missing extra defaults to 0, and any id not above 0 is dropped.
                if (msgId > 0) {
                    MsgTask.getInstance().handleReceiveMsg(msgId);
                }
                break;
            case "com.belrofen.prod.conversation":
                String conversationIds = intent.getStringExtra("com.belrofen.prod.conversation.key");
                Logger.d(TAG, "conversationIds=" + conversationIds);
                if (!TextUtils.isEmpty(conversationIds)) {
                    EventBus.getDefault().post(new MsgEventBusBody.ConversationListBody(conversationIds));
                }
                break;
            case "com.belrofen.prod.call.msg":
                String data = intent.getStringExtra("com.belrofen.prod.call.msg.data");
                if (!TextUtils.isEmpty(data)) {
                    // Gson reads dates with the year-month-day hour:minute:second pattern.
                    // Malformed JSON throws JsonSyntaxException out of onReceive, and JSON that
                    // parses to null is skipped by the check below.
                    IncomingMsgBean incomingMsgBean = new GsonBuilder()
                            .setDateFormat("yyyy-MM-dd HH:mm:ss")
                            .create().fromJson(data, IncomingMsgBean.class);
                    if (incomingMsgBean != null) {
                        MsgBean msgBean = incomingMsgBean.convertToMsg();
                        // Stored as the enum ordinal, so reordering the MessageStatus constants
                        // would change what stored values mean.
                        msgBean.setMessageStatus(IMessage.MessageStatus.RECEIVE_SUCCEED.ordinal());
                        msgBean.setIsReceive(true);
                        CallMsgEvent callMsgEvent = new CallMsgEvent(msgBean, "");
                        EventBus.getDefault().post(callMsgEvent);
                    }
                }
                break;
            case "com.belrofen.prod.call.refresh.msg":
                long timestamp = intent.getLongExtra("com.belrofen.prod.call.refresh.msg.key", 0L);
                if (timestamp > 0) {
                    // The timestamp extra is used directly as the primary key for the DAO lookup.
                    MsgBean msgBean = GreenDaoInstance.getInstance().msgBeanDao.load(timestamp);
                    if (msgBean != null) {
                        CallMsgRefreshEvent callMsgRefreshEvent = new CallMsgRefreshEvent(msgBean, "");
                        EventBus.getDefault().post(callMsgRefreshEvent);
                    } else {
                        Logger.e(TAG, "ConstantUtils.Action_Call_Message_Refresh_Info 获取的 msgBean 为空");
                    }
                }
                break;
            case "com.belrofen.prod.sendMsgCallBack":
                // A missing extra yields null, which is still passed on to sendMsgResult.
                ApiResponse callBack = (ApiResponse) intent.getSerializableExtra("com.belrofen.prod.sendMsgCallBack.Data");
                NormalMsgService.getInstance().sendMsgResult(callBack);
                break;
            case "com.belrofen.prod.netChange":
                // Without the extra, more defaults to true.
                boolean more = intent.getBooleanExtra("com.belrofen.prod.netChange.key", true);
                EventBus.getDefault().post(new EventBusPostBody.NetChangeBody(more, "HttpHeartBeat"));
                break;
            case "com.belrofen.prod.notification.changed":
                // The badge shows the sum of MainActivity's dialogue and Tel unread counters, e.g.
                // 3 plus 2 gives 5.
                BadgeUtils.updateBadge(MainActivity.Dialogue_Unread_Num + MainActivity.Tel_Unread_Num);
                break;
        }
    }

    /**
     * Each call builds a new receiver, stores it in the static field and registers it on the
     * application context for the ten actions handled above. RECEIVER_NOT_EXPORTED keeps
     * broadcasts from other apps out.
     */
    public static final void registerBroadcast() {
        if (normalBroadcastReceiver == null) {
            normalBroadcastReceiver = new NormalBroadcastReceiver();
        }
        normalBroadcastReceiver = new NormalBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.belrofen.prod.CheckToken.Ok");
        intentFilter.addAction("com.belrofen.prod.pong");
        intentFilter.addAction("com.belrofen.prod.new.msg");
        intentFilter.addAction("com.belrofen.prod.sendMsgCallBack");
        intentFilter.addAction("com.belrofen.prod.notification.changed");
        intentFilter.addAction("com.belrofen.prod.call.msg");
        intentFilter.addAction("com.belrofen.prod.call.refresh.msg");
        intentFilter.addAction("com.belrofen.prod.msg");
        intentFilter.addAction("com.belrofen.prod.conversation");
        intentFilter.addAction("com.belrofen.prod.netChange");
        ContextCompat.registerReceiver(App.getInstance(), normalBroadcastReceiver, intentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Unregisters the receiver stored by the latest registerBroadcast call, and does nothing if
     * none was ever created.
     */
    public static final void unregisterBroadcast() {
        if (normalBroadcastReceiver != null) {
            App.getInstance().unregisterReceiver(normalBroadcastReceiver);
        }
    }
}
