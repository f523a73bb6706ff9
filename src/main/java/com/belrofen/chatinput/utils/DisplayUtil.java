package com.belrofen.chatinput.utils;

import android.content.Context;

import com.belrofen.utils.FileUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Sizes and texts of the chat screens.
 */
public class DisplayUtil {

    public static int dp2px(Context context, int dp) {
        return ViewUtil.dpToPx(dp);
    }

    public static String getPrintSize(long sizeBytes) {
        return FileUtils.getPrintSize(sizeBytes);
    }

    /**
     * Date part of a receipt time (milliseconds), e.g. "2024-05-01".
     */
    public static String getReceiptDataTime(Context context, long ticks) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(ticks));
    }

    /**
     * Hour and minute of a receipt time (milliseconds), e.g. "14:05".
     */
    public static String getReceiptHSTime(Context context, long ticks) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(ticks));
    }

    /**
     * Short time for lists: "HH:mm" today, "MM-dd HH:mm" this year, else "yyyy-MM-dd".
     */
    public static String getMsgListSimpleTime(Context context, long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String pattern;
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd";
        } else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * Width in pixels of a voice bubble: 70dp, plus 4dp per second over 2 s, at most 200dp.
     */
    public static int getVoiceWidth(Context context, float density, long duration) {
        long dp = 70 + Math.max(0, duration - 2) * 4;
        return (int) (Math.min(dp, 200) * density);
    }
}
