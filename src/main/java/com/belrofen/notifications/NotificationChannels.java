/*
 * Registers three notification channels on Android 8 and later and exposes the ids of the first
 * two. The foreground service calls create before it builds its notification, because a
 * notification posted on a channel that was never created is not shown on those versions.
 */
package com.belrofen.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.belrofen.R;
import com.belrofen.utils.ServiceUtil;

/**
 * 通知渠道：新消息、通话，以及后台接收消息的常驻通知（与 MainActivity 建的默认渠道同一个id）。
 * MsgSettingActivity 打开前两个渠道的系统设置。
 */
public class NotificationChannels {
    public static final String MESSAGES = "new_message";
    public static final String CALLS = "calls_channel";

    /**
     * Creating a channel that exists already changes nothing, so this runs on every start.
     */
    public static void create(Context context) {
        // Below Android 8 there are no channels and NotificationChannel does not exist, so nothing
        // is created.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager notificationManager = ServiceUtil.getNotificationManager(context);
        notificationManager.createNotificationChannel(new NotificationChannel(MESSAGES, "新消息通知", NotificationManager.IMPORTANCE_HIGH));
        notificationManager.createNotificationChannel(new NotificationChannel(CALLS, "语音通话", NotificationManager.IMPORTANCE_HIGH));
        // The third channel takes its id and name from string resources, and IMPORTANCE_LOW keeps
        // the ongoing notification silent.
        notificationManager.createNotificationChannel(new NotificationChannel(context.getString(R.string.default_notification_channel_id),
                context.getString(R.string.default_notification_channel_name), NotificationManager.IMPORTANCE_LOW));
    }

    /**
     * The context is not used, and the result is always MESSAGES.
     */
    public static String getMessagesChannel(Context context) {
        return MESSAGES;
    }
}
