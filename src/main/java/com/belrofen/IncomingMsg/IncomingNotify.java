package com.belrofen.IncomingMsg;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.belrofen.R;
import com.belrofen.activity.MainActivity;
import com.belrofen.app.App;
import com.belrofen.bean.NewFriendApplyBody;
import com.belrofen.db.FriendBeanDaoUtils;
import com.belrofen.db.GroupDetailsDaoUtils;
import com.belrofen.db.bean.FriendBean;
import com.belrofen.db.bean.GroupDetailsBean;
import com.belrofen.db.bean.MsgBean;
import com.belrofen.logging.Log;
import com.belrofen.notifications.NotificationChannels;
import com.belrofen.utils.DeviceIdUtil;
import com.belrofen.utils.SPUtils;
import com.belrofen.utils.ServiceUtil;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.voip.CallNotificationBuilder;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Posts and clears message and friend-request notifications. It keeps per-conversation unread
 * counts and cached no-disturb flags.
 */
public class IncomingNotify {
    private static final String TAG = "IncomingNotify";
    public static final String Msg_Notification_Tag = "today_tag";
    private static IncomingNotify incomingNotify = null;
    private static final String New_Msg_Count = "New_Msg_Count";
    /**
     * Read once at class load. Used only to decide whether MiPush notifications must be cleared as
     * well.
     */
    private static String deviceBrand = DeviceIdUtil.getDeviceBrand().toUpperCase();

    private IncomingNotify() {}

    /**
     * Keys look like "New_Msg_Count_<groupId>_<userId>". Private chats use groupId 0.
     */
    private Map<String, Integer> notifyCount = new HashMap<>();//新消息通知总数量
    private Map<Long, Boolean> friendHarassFree = new HashMap<>();
    private Map<Long, Boolean> groupHarassFree = new HashMap<>();

    NotificationManager notificationManager = ServiceUtil.getNotificationManager(App.getInstance());

    public static IncomingNotify getInstance() {
        if (incomingNotify == null) {
            synchronized (FriendBeanDaoUtils.class) {
                if (incomingNotify == null) {
                    incomingNotify = new IncomingNotify();
                }
            }
        }
        return incomingNotify;
    }

    private NotificationManagerCompat notifyManager = NotificationManagerCompat.from(App.getInstance());

    public void cancelAll() {
        cancelAll(false, false);
    }

    /**
     * First cancels every active notification that is neither a call notification nor tagged
     * today_tag. Only that pass counts toward the changed broadcast. If isExit is false, it then
     * cancels everything, including tagged and call notifications, and resets all unread counts.
     */
    public void cancelAll(boolean isExit, boolean isNofityChanged) {
        StatusBarNotification[] allNotify = notificationManager.getActiveNotifications();
        boolean needNotify = false;
        for (StatusBarNotification n : allNotify) {
            int id = n.getId();
            String tag = n.getTag();
            if (!CallNotificationBuilder.isCallNotifyId(id)
                    && (TextUtils.isEmpty(tag) || !"today_tag".equalsIgnoreCase(tag))) {
                notifyManager.cancel(id);
                needNotify = true;
            }
            Log.d(TAG, "notifyMsg id=" + id + "、tag=" + tag);
        }
        if (isNofityChanged && needNotify) {
            IncomingMsgUtil.getInstance().sendNotificationChangedToUI();
        }

        if ("XIAOMI".equalsIgnoreCase(deviceBrand)) {
            MiPushClient.clearNotification(App.getInstance());
        }

        if (!isExit) {
            notifyManager.cancelAll();
            clearNewMsgCount();
        }
    }

    //如果不要提醒，返回null。不能创建通道
    //如果需要提醒，返回notification。创建通道
    public Notification notifyMsg(final Context context, final MsgBean msgBean) {
        // No notification while the app is alive. The caller gets null.
        if (App.IsAlive) {
            return null;
        }
        //发消息的通知交给UI显示
        if (!msgBean.getIsReceive()) {
            return null;
        }
        // Group messages are looked up by group id and private messages by sender id. A missing
        // entry (null) counts as "disturb allowed".
        Boolean isNoDisturb = true;
        if (msgBean.getToGroupId() > 0) {
            isNoDisturb = groupHarassFree.get(msgBean.getToGroupId());
        } else {
            isNoDisturb = friendHarassFree.get(msgBean.getFromUserId());
        }
        Notification notify = null;
        //免打扰，不提醒
        if ((isNoDisturb == null || !isNoDisturb) && SPUtils.getBoolean("NOTICE_NEW_MESSAGE", true)) {
            String channel = getNotificationChannel(context);
            NotificationCompat.Builder notification = new NotificationCompat.Builder(context, channel)
                    .setSmallIcon(R.mipmap.ic_launcher3)
                    .setOngoing(true)
                    .setLights(Color.GREEN, 2000, 2000)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setPriority(NotificationCompat.PRIORITY_MAX);

            if (msgBean.getToGroupId() > 0) {
                notification.setContentTitle(msgBean.getToGroupName());
            } else {
                notification.setContentTitle(msgBean.getFromUserNickname());
            }
            // Overrides the earlier setOngoing(true), so the notification can be swiped away.
            notification.setOngoing(false);
            if (SystemConfigure.isNoticeVoice()) {
                notification.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            }
            if (SystemConfigure.isNoticeVibration()) {
                // Alternating off/on durations in ms, starting with no delay.
                notification.setVibrate(new long[]{0, 100, 1000, 300, 200, 100, 500, 200, 100});
            }
            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("from", "IncomingNotify getMsgNotification");
            intent.setAction("Today_Incoming_Notify");
            intent.putExtra("userId", msgBean.getFromUserId());
            intent.putExtra("groupId", msgBean.getToGroupId());
            intent.putExtra("msgId", msgBean.getMsgId());
            // one PendingIntent per conversation, so each notification keeps its own extras
            PendingIntent pendingIntent = PendingIntent.getActivity(context, getNotificationId(msgBean), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            //这里获得新消息总数
            long countUserId = msgBean.getToGroupId() > 0 ? 0 : msgBean.getFromUserId();
            int newMsgCount = getNewMsgCount(msgBean.getToGroupId(), countUserId);
            newMsgCount++;
            saveNewMsgCount(msgBean.getToGroupId(), countUserId, newMsgCount);

            notification.setContentText("收到 " + newMsgCount + " 条新消息");

            notification.setContentIntent(pendingIntent);
            int notificationId = getNotificationId(msgBean);
            notify = notification.build();
            // Same tag and id per conversation, so each new message replaces that conversation's
            // notification instead of stacking.
            notifyManager.notify(Msg_Notification_Tag, notificationId, notify);
            Log.d(TAG, "getNotification channel=" + channel + "、notificationId=" + notificationId + "、voice=" + SystemConfigure.isNoticeVoice());
        }

        // Runs even when no-disturb suppressed posting. Every active notification that is neither a
        // call notification nor tagged today_tag gets cancelled.
        StatusBarNotification[] allNotify = notificationManager.getActiveNotifications();
        for (StatusBarNotification n : allNotify) {

            int id = n.getId();
            String tag = n.getTag();
            if (!CallNotificationBuilder.isCallNotifyId(id)
                    && (TextUtils.isEmpty(tag) || !"today_tag".equalsIgnoreCase(tag))) {
                notifyManager.cancel(id);
            }
            Log.d(TAG, "notifyMsg id=" + id + "、tag=" + tag);
        }

        return notify;
    }

    //如果不要提醒，返回null。不能创建通道
    //如果需要提醒，返回notification。创建通道
    public Notification notifyNewFriend(final Context context, final MsgBean msgBean) {
        //发消息的通知交给UI显示
        if (!msgBean.getIsReceive()) {
            return null;
        }
        String channel = getNotificationChannel(context);
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, channel)
                .setSmallIcon(R.mipmap.ic_launcher3)
                .setOngoing(true)
                .setLights(Color.GREEN, 2000, 2000)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setPriority(NotificationCompat.PRIORITY_MAX);

        NewFriendApplyBody body = msgBean.getNewFriendApplyBody();
        if (body == null) {
            return null;
        }
        notification.setContentTitle(body.getUserNickname());
        notification.setOngoing(false);

        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction("com.belrofen.prod.new.friend.apply");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("from", "IncomingNotify notifyNewFriend");
        intent.putExtra("userId", msgBean.getFromUserId());
        intent.putExtra("msgId", msgBean.getMsgId());
        // Same flag as set above.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // one PendingIntent per applicant, so each notification keeps its own extras
        PendingIntent pendingIntent = PendingIntent.getActivity(context, getNotificationId(msgBean), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        notification.setContentText("请求添加您为好友");

        notification.setContentIntent(pendingIntent);
        int notificationId = getNotificationId(msgBean);
        Notification notify = notification.build();
        notifyManager.notify(Msg_Notification_Tag, notificationId, notify);
        Log.d(TAG, "getNotification channel=" + channel + "、notificationId=" + notificationId);
        return notify;
    }

    /**
     * Sent messages all map to id 0.
     */
    public int getNotificationId(MsgBean msgBean) {
        if (msgBean.getIsReceive()) {
            return getNotificationId(msgBean.getFromUserId(), msgBean.getToGroupId());
        } else {
            return 0;
        }
    }

    private static String getNotificationChannel(Context context) {
        return NotificationChannels.getMessagesChannel(context);
    }

    /**
     * Count access is synchronized because the map is a plain HashMap.
     */
    synchronized private int getNewMsgCount(long toGroupId, long fromUserId) {
        String key =New_Msg_Count+ "_" + toGroupId + "_" + fromUserId;
        Integer intObj = notifyCount.get(key);
        if (intObj == null) {
            return 0;
        } else {
            return intObj;
        }
    }

    synchronized private void saveNewMsgCount(long toGroupId, long fromUserId, int newMsgCount) {
        String key =New_Msg_Count+ "_" + toGroupId + "_" + fromUserId;
        notifyCount.put(key, newMsgCount);
    }

    synchronized private void clearNewMsgCount() {
        notifyCount.clear();
    }

    /**
     * Always clears both caches. With isLoading false they stay empty, so every conversation
     * notifies until a reload.
     */
    synchronized public void resetHarassFree(boolean isLoading) {
        friendHarassFree.clear();
        groupHarassFree.clear();
        if (isLoading) {
            //DB获取所有免打扰信息
            List<FriendBean> friendList = FriendBeanDaoUtils.queryAll(true);
            for (FriendBean friendBean : friendList) {
                friendHarassFree.put(friendBean.getUserId(), friendBean.getIsNoDisturb());
            }
            List<GroupDetailsBean> groupList = GroupDetailsDaoUtils.queryAll(true);
            for (GroupDetailsBean groupBean : groupList) {
                groupHarassFree.put(groupBean.getGroupId(), groupBean.getIsNoDisturb());
            }
        }
    }

    /**
     * Group ids are offset by 1,000,000,000 to keep them apart from user ids. Group 42 gives
     * 1000000042, and user 42 gives 42. The long is cast to int before the offset is added.
     */
    public int getNotificationId(long userId, long groupId) {
        if (groupId > 0) {
            return (int) groupId + 1000000000;
        } else {
            return (int) userId;
        }
    }

}
