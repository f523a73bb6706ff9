package com.belrofen.voip;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import com.belrofen.R;
import com.belrofen.activity.SplashActivity;
import com.belrofen.app.App;

/**
 * Notifications of calls: the incoming call (type 1, shown by CallService while it rings), the
 * call the caller cancelled (type 2), and the hint that the floating call window lacks its
 * permission (id 313390).
 */
public class CallNotificationBuilder {
    public static final int TYPE_INCOMING_RINGING = 1;
    public static final int TYPE_INCOMING_CANCELLED = 2;
    private static final int NOTIFICATION_ID_BASE = 313387;
    private static final int NOTIFICATION_ID_FLOAT = 313390;

    public static int getNotificationId(Context context, int type) {
        return NOTIFICATION_ID_BASE + type;
    }

    public static boolean isCallNotifyId(int id) {
        return id > NOTIFICATION_ID_BASE && id <= NOTIFICATION_ID_FLOAT;
    }

    /**
     * Incoming call (ringing) or a call the caller cancelled; a tap opens the app.
     */
    public static Notification getCallNotification(Context context, int type) {
        PendingIntent open = PendingIntent.getActivity(context, type,
                new Intent(context, SplashActivity.class), PendingIntent.FLAG_IMMUTABLE);
        return builder(context)
                .setContentText(type == TYPE_INCOMING_RINGING ? "语音通话来电" : "对方已取消")
                .setContentIntent(open)
                .setOngoing(type == TYPE_INCOMING_RINGING)
                .setAutoCancel(type != TYPE_INCOMING_RINGING)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .build();
    }

    /**
     * The floating call window cannot be shown; a tap opens the overlay permission settings.
     */
    public static Notification getCallFloatNotification(Context context, int type) {
        Intent settings = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        PendingIntent open = PendingIntent.getActivity(context, NOTIFICATION_ID_FLOAT, settings, PendingIntent.FLAG_IMMUTABLE);
        return builder(context)
                .setContentText(context.getString(R.string.NotificationBarManager__no_float_permisssion))
                .setContentIntent(open)
                .setAutoCancel(true)
                .build();
    }

    /**
     * The incoming call is being answered: the ringing notification goes.
     */
    public static void handleAnswerCall() {
        stopCallService();
    }

    /**
     * The caller cancelled: the ringing notification goes.
     */
    public static void handleCancelCall() {
        stopCallService();
    }

    private static void stopCallService() {
        App.getInstance().stopService(new Intent(App.getInstance(), CallService.class));
    }

    private static NotificationCompat.Builder builder(Context context) {
        String channelId = context.getString(R.string.default_notification_channel_id);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(channelId,
                    context.getString(R.string.default_notification_channel_name), NotificationManager.IMPORTANCE_HIGH));
        }
        return new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.mipmap.ic_launcher3)
                .setContentTitle("语音通话");
    }
}
