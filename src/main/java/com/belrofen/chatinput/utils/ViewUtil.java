/*
 * Static helpers that convert between pixels and dp using the system display metrics. They also
 * give a view a LinearLayout weight and format a millisecond count as a UTC clock time.
 */
package com.belrofen.chatinput.utils;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public final class ViewUtil {

    /**
     * 像素转dp
     */
    public static float pxToDp(float px) {
        // densityDpi / 160 is the scale factor. At 480 dpi the divisor is 3, so 90 px becomes 30
        // dp.
        return px / (Resources.getSystem().getDisplayMetrics().densityDpi / 160f);
    }

    /**
     * dp转像素
     */
    public static int dpToPx(int dp) {
        // The result is rounded to the nearest pixel. At density 3.0, 10 dp becomes 30 px.
        return Math.round(dp
                * (Resources.getSystem().getDisplayMetrics().density));
    }


    /**
     * 动态设置LinearLayout权重
     */
    public static View formatViewWeight(View view, float weightSum) {
        if (view != null) {
            // Width 0 and height -1 (MATCH_PARENT) let the weight decide the width. The view's
            // existing layout params are replaced.
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    0,
                    -1,
                    weightSum);
            view.setLayoutParams(layoutParams);
        }
        return view;
    }




    public static String getTime(int time) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        // Formatting in UTC turns the millisecond value into an elapsed time with no zone offset.
        // For example, 3723000 becomes "01:02:03".
        format.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return format.format(time);
    }
}
