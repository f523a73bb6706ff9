/*
 * Sends this app's badge-count broadcast, naming its package and its launcher activity class so
 * that a launcher can put the number on the right icon.
 */
package com.belrofen.utils;

import android.content.Context;
import android.content.Intent;

public class BadgeUtils {

    /**
     * Shows count on the launcher icon through the launchers' BADGE_COUNT_UPDATE broadcast;
     * launchers without badges ignore it.
     */
    public static void updateBadge(int count) {
        // Depends on ApplicationBase having already stored the application context.
        Context context = ApplicationBase.getAppContext();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Without a launcher activity there is no class name to send, so nothing is broadcast.
        if (launch == null || launch.getComponent() == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        // Negative counts are sent as 0.
        intent.putExtra("badge_count", Math.max(count, 0));
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launch.getComponent().getClassName());
        context.sendBroadcast(intent);
    }
}
