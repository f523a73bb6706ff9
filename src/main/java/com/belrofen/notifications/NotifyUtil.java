package com.belrofen.notifications;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * 打开系统的通知设置页
 */
public class NotifyUtil {

    /**
     * The system settings of one notification channel; below Android 8, which has no channels,
     * the app's settings page.
     */
    public static void gotoChannelSetting(Context context, String channelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
            context.startActivity(intent);
        } else {
            gotoSettingHelp(context);
        }
    }

    /**
     * The app's page in the system settings, where notifications, auto start and battery use of
     * the app are allowed.
     */
    public static void gotoSettingHelp(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }
}
