/*
 * Computes the device id and the User-Agent text once, when the class is first loaded, and passes
 * screen-size queries on to ScreenUtils.
 */
package com.belrofen.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.belrofen.BuildConfig;

import java.util.UUID;

public class DeviceIdUtil {

    /**
     * This device's ANDROID_ID; a random id for this run where there is none.
     */
    public static final String DEVICE_ID = deviceId();

    /**
     * User-Agent header of the app's own HTTP requests.
     */
    public static final String UserAgent = BuildConfig.APPLICATION_ID + "/" + BuildConfig.VERSION_NAME
            + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";

    /**
     * Runs during static initialisation, so the result depends on whether ApplicationBase already
     * holds a context when this class is first used. Without one, or with an empty ANDROID_ID, a
     * new random UUID is used, which changes with every process start.
     */
    private static String deviceId() {
        String id = null;
        if (ApplicationBase.getAppContext() != null) {
            id = Settings.Secure.getString(ApplicationBase.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // TextUtils.isEmpty treats both null and the empty string as missing.
        return TextUtils.isEmpty(id) ? UUID.randomUUID().toString() : id;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return ScreenUtils.getScreenHeight(context);
    }
}
