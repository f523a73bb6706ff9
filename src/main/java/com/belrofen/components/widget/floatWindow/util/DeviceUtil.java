package com.belrofen.components.widget.floatWindow.util;

import android.content.Context;

import com.belrofen.chatinput.utils.ViewUtil;

public class DeviceUtil {

    /**
     * dp to px; the conversion is ViewUtil.dpToPx's.
     */
    public static int dip2px(Context context, int dp) {
        return ViewUtil.dpToPx(dp);
    }
}
