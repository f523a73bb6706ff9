/*
 * Process and settings helpers. getProcessName looks up a pid among the running app processes the
 * ActivityManager reports and returns that process's name. getAutostartSettingIntent picks a
 * vendor auto-start screen by manufacturer. It falls back to this app's details page in system
 * settings when the brand has no known screen or the screen is not installed.
 */
package com.belrofen.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.List;
import java.util.Locale;

public class PackageUtil {

    /**
     * Name of the process with the given pid ("com.belrofen.prod" or "com.belrofen.prod:message");
     * null when it is not found.
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager and a null process list both lead to the null result below.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /**
     * The vendor's auto-start settings screen where the phone has a known one, else this app's
     * system details page.
     */
    public static Intent getAutostartSettingIntent(Context context) {
        // Locale.ROOT keeps lower-casing independent of the device language, so "HUAWEI" matches
        // "huawei" even under a Turkish locale.
        String brand = Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        ComponentName component = null;
        switch (brand) {
            case "huawei":
            case "honor":
                component = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
                break;
            case "vivo":
                component = new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity");
                break;
            case "meizu":
                component = new ComponentName("com.meizu.safe", "com.meizu.safe.permission.SmartBGActivity");
                break;
            case "samsung":
                component = new ComponentName("com.samsung.android.sm_cn", "com.samsung.android.sm.ui.ram.AutoRunActivity");
                break;
        }
        if (component != null) {
            Intent intent = new Intent().setComponent(component).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // resolveActivity gives null when no installed app offers that component, for example
            // a vendor build without that screen. Starting the intent would then fail, so the
            // details page is used instead.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                return intent;
            }
        }
        // A "package" URI holding this app's package name opens its own application details page.
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.fromParts("package", context.getPackageName(), null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
