package com.belrofen.IncomingMsg;

import android.content.Intent;
import android.text.TextUtils;

import com.belrofen.app.App;
import com.belrofen.db.FriendBeanDaoUtils;
import com.belrofen.db.bean.MsgBean;
import com.belrofen.network.quic.QuicMannger;
import com.belrofen.utils.SPKey;
import com.belrofen.utils.SPUtils;

/**
 * Sends the app's internal broadcasts to the UI. Each one requires the
 * com.belrofen.prod.permission.BROADCAST permission, so only receivers holding it get them.
 */
public class IncomingMsgUtil {

    private static final String TAG = "IncomingMsgUtil";

    private static IncomingMsgUtil incomingMsgUtil = null;

    private IncomingMsgUtil(){        }

    public static boolean getUIOnline() {
        return SPUtils.getBoolean(SPKey.UI_Online, false);
    }

    /**
     * True only if UI_In_Calling was stamped within the last 2000 ms. For example, a stamp of
     * 10000 read at 11500 gives 1500, so true. The default 0 gives a large gap, so false.
     */
    public static boolean inCalling() {
        long fl = SPUtils.getLong(SPKey.UI_In_Calling, 0);
        long time = System.currentTimeMillis() - fl;
        return (time <= 2000);
    }

    /**
     * Locks on FriendBeanDaoUtils.class, the same lock IncomingNotify.getInstance uses.
     */
    public static IncomingMsgUtil getInstance() {
        if (incomingMsgUtil == null) {
            synchronized (FriendBeanDaoUtils.class) {
                if (incomingMsgUtil == null) {
                    incomingMsgUtil = new IncomingMsgUtil();
                }
            }
        }
        return incomingMsgUtil;
    }

    public void sendCheckTokenToUI(String body, String from) {
        Intent intent = new Intent();
        intent.setAction("com.belrofen.prod.CheckToken.Ok");
        intent.putExtra("com.belrofen.prod.CheckToken.key", body);
        // Carries the current QUIC cookies alongside the token body.
        intent.putExtra("com.belrofen.prod.CheckToken.cookie.key", QuicMannger.getCookies());
        intent.putExtra("com.belrofen.prod.from", from);
        App.getInstance().sendBroadcast(intent, "com.belrofen.prod.permission.BROADCAST");
    }

    public void sendPongToUI() {
        Intent intent = new Intent();
        intent.setAction("com.belrofen.prod.pong");
        App.getInstance().sendBroadcast(intent, "com.belrofen.prod.permission.BROADCAST");
    }

    //仅通知有新消息，并起来刷新即可
    public void notifyNewMsg() {
        Intent intent = new Intent();
        intent.setAction("com.belrofen.prod.new.msg");
        App.getInstance().sendBroadcast(intent, "com.belrofen.prod.permission.BROADCAST");
    }

    //仅通知有新消息，并起来刷新即可
    public void sendMsgToUI(MsgBean msgBean) {
        Intent intent = new Intent();
        intent.setAction("com.belrofen.prod.msg");
        intent.putExtra("com.belrofen.prod.msg.key", msgBean.getMsgId());
        App.getInstance().sendBroadcast(intent, "com.belrofen.prod.permission.BROADCAST");
    }

    public void sendTelMsgToUI(String msg123) {
        Intent intent = new Intent();
        intent.setAction("com.belrofen.prod.call.msg");
        intent.putExtra("com.belrofen.prod.call.msg.data", msg123);
        App.getInstance().sendBroadcast(intent, "com.belrofen.prod.permission.BROADCAST");
    }

    //需清除通知后发送此通知，更新角标
    public void sendNotificationChangedToUI() {
        Intent intent = new Intent();
        intent.setAction("com.belrofen.prod.notification.changed");
        App.getInstance().sendBroadcast(intent, "com.belrofen.prod.permission.BROADCAST");
    }

    public void sendConversationToUI(String obj) {
        // A null or empty payload sends nothing.
        if (TextUtils.isEmpty(obj)) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("com.belrofen.prod.conversation");
        intent.putExtra("com.belrofen.prod.conversation.key", obj.toString());
        App.getInstance().sendBroadcast(intent, "com.belrofen.prod.permission.BROADCAST");
    }


}
