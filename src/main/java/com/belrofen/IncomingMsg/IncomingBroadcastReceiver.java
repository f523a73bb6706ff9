/*
 * Receives the app's own broadcasts and turns each action string into a change of session or call
 * state: login data, starting or stopping the incoming-message task, websocket sends, foreground
 * status, heartbeat pings, log restarts and call-notification cancels. registerBroadcast builds
 * one filter with all eleven actions and registers a single instance on the App context, and
 * unregisterBroadcast removes that instance. The handlers work on static state that other classes
 * also read and write: SystemConfigure fields, QuicMannger.cookieChecking, App.IsAlive and
 * HeartWebSocketMannger.lastCheckSocketTime. No broadcast reaches onReceive until
 * registerBroadcast has run.
 */
package com.belrofen.IncomingMsg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belrofen.app.App;
import com.belrofen.bean.LoginResBody;
import com.belrofen.bean.SendMsgReqBody;
import com.belrofen.db.GreenDaoInstance;
import com.belrofen.logging.Log;
import com.belrofen.network.quic.QuicMannger;
import com.belrofen.utils.LogcatHelper;
import com.belrofen.utils.Logger;
import com.belrofen.utils.ServiceUtil;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.voip.CallNotificationBuilder;
import com.belrofen.voip.HeartWebSocketMannger;

public class IncomingBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "IncomingBroadcastReceiver";
    /**
     * Keeps the instance passed to registerReceiver, so unregisterBroadcast can hand Android the
     * same object.
     */
    private static IncomingBroadcastReceiver incomingBroadcastReceiver;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The thread id is logged because registration passes no Handler, so Android delivers
        // these broadcasts on the main thread.
        Log.d(TAG, "action=" + action + "、thread id=" + Thread.currentThread().getId());
        switch (action) {
            case "com.belrofen.prod.login":
                // The extra holds a JSON LoginResBody; the Gson date pattern uses hh, a 12-hour
                // hour field.
                String loginStr = intent.getStringExtra("com.belrofen.prod.login.key");
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd hh:mm:ss").create();
                LoginResBody loginResBody;
                loginResBody = gson.fromJson(loginStr, LoginResBody.class);
                // Session state is stored in this order: token, user id, login flag, then the
                // sibid reset and the cookie. GreenDaoInstance is dropped only after the new user
                // id is in place.
                SystemConfigure.token = loginResBody.getToken();
                SystemConfigure.setUserId(loginResBody.getUserId());
                SystemConfigure.isLogin = true;
                SystemConfigure.resetSibid();
                //保存cookie
                QuicMannger.setCookie(loginResBody.getCookieString());
                GreenDaoInstance.cleanInstance();
                break;
            case "com.belrofen.prod.login.change.status":
                // A missing extra defaults to 1, which starts the task; every other value stops
                // it.
                int loginkey = intent.getIntExtra("com.belrofen.prod.login.key", 1);
                if (loginkey == 1) {
                    IncomingMsgTask.getInstance().start();
                } else {
                    IncomingMsgTask.getInstance().stop();
                }
                break;
            case "com.belrofen.prod.sendMsg":
                // The payload is a Serializable SendMsgReqBody, passed as is to the websocket
                // sender.
                SendMsgReqBody sendMsgReqBody = (SendMsgReqBody) intent.getSerializableExtra("com.belrofen.prod.sendMsg.key");
                HeartWebSocketMannger.sendMsg(sendMsgReqBody);
                break;
            case "com.belrofen.prod.loginout":
                Logger.d(TAG, "login out cookieChecking=" + QuicMannger.cookieChecking.get());
                // On logout the message task stops, and the cookie-checking flag is cleared after
                // its old value has been logged.
                IncomingMsgTask.getInstance().stop();
                QuicMannger.cookieChecking.set(false);
                break;
            case "com.belrofen.prod.alive.change":
                // A missing extra reads as false, meaning not alive.
                boolean isAlive = intent.getBooleanExtra("com.belrofen.prod.alive.change.key", false);
                App.IsAlive = isAlive;
                Log.d(TAG, "isAlive=" + isAlive);
                // Notifications are cancelled and log capture restarted only when the app becomes
                // alive; going to not-alive only updates App.IsAlive.
                if (isAlive) {
                    IncomingNotify.getInstance().cancelAll();
                    LogcatHelper.getInstance(App.getInstance()).restart();
                }
                break;
            case "com.belrofen.prod.ping":
                // The pong goes back on every ping. The task restarts only if the last socket
                // check is more than 10000 ms old. For example, a check 12 s ago causes a restart,
                // and one 5 s ago does not.
                IncomingMsgUtil.getInstance().sendPongToUI();
                if(System.currentTimeMillis() - HeartWebSocketMannger.lastCheckSocketTime > 1000 *10){
                    Log.d("~~~~~~~~~HeartWebSocketMannger", "主进程检测心跳");
                    IncomingMsgTask.getInstance().start();
                }
                break;
            case "com.belrofen.prod.log.clear": {
                LogcatHelper.getInstance(App.getInstance()).restart();
                break;
            }
            case "com.belrofen.prod.reset.harass.free": {
                IncomingNotify.getInstance().resetHarassFree(true);
                break;
            }
            case "com.belrofen.prod.startCheckToken": {
                // The string argument only labels the caller of checkToken.
                IncomingMsgTask.getInstance().checkToken("IncomingBroadcastReceiver ConstantUtils.Action_StartCheckToken");
                break;
            }

            case "com.belrofen.prod.call.Cancel.notifycation":
                // Cancelling the call notification follows a fixed order: compute its id (argument
                // 1), cancel it in the NotificationManager, let CallNotificationBuilder handle the
                // answer, then stop the 37 s missed-call timer in IncomingCallMsgService.
                int mId = CallNotificationBuilder.getNotificationId(App.getInstance(), 1);
                ServiceUtil.getNotificationManager(App.getInstance()).cancel(mId);

                CallNotificationBuilder.handleAnswerCall();
                IncomingCallMsgService.getInstance().cancelTimer();
                break;
            // This action is registered, but receiving it has no effect.
            case "com.belrofen.prod.call.pickup.notifycation":
                break;
            default:
                break;
        }
    }

    public static final void registerBroadcast() {
        if (null == incomingBroadcastReceiver) {
            incomingBroadcastReceiver = new IncomingBroadcastReceiver();
        }
        incomingBroadcastReceiver = new IncomingBroadcastReceiver();
        IntentFilter my_filter = new IntentFilter();
        my_filter.addAction("com.belrofen.prod.login");
        my_filter.addAction("com.belrofen.prod.sendMsg");
        my_filter.addAction("com.belrofen.prod.login.change.status");
        my_filter.addAction("com.belrofen.prod.loginout");
        my_filter.addAction("com.belrofen.prod.alive.change");
        my_filter.addAction("com.belrofen.prod.ping");
        my_filter.addAction("com.belrofen.prod.log.clear");
        my_filter.addAction("com.belrofen.prod.reset.harass.free");
        my_filter.addAction("com.belrofen.prod.startCheckToken");
        my_filter.addAction("com.belrofen.prod.call.Cancel.notifycation");
        my_filter.addAction("com.belrofen.prod.call.pickup.notifycation");
        // From API 33, RECEIVER_NOT_EXPORTED lets only this app's own broadcasts reach the
        // receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            App.getInstance().registerReceiver(incomingBroadcastReceiver, my_filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Below API 33 a dynamic receiver is exported: only holders of the app's signature
            // permission, which every sender here has, may reach it.
            App.getInstance().registerReceiver(incomingBroadcastReceiver, my_filter,
                    "com.belrofen.prod.permission.BROADCAST", null);
        }
    }

    /**
     * Call this only after registerBroadcast. Android throws IllegalArgumentException when asked
     * to unregister a receiver it does not hold.
     */
    public static final void unregisterBroadcast() {
        if (null != incomingBroadcastReceiver) {
            App.getInstance().unregisterReceiver(incomingBroadcastReceiver);
        }
    }

}
