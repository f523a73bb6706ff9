package com.belrofen.utils;

import android.content.Context;

/**
 * Screen size in pixels; Util and DeviceIdUtil hand their screen-size calls on to this class.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
