package com.belrofen.utils;

import android.text.TextUtils;

import java.util.Locale;

public class StringUtil {

    /**
     * True when str equals one of values, ignoring case (file suffixes such as ".PDF").
     */
    public static boolean contains(String str, String[] values) {
        for (String value : values) {
            if (value.equalsIgnoreCase(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A duration in milliseconds as "mm:ss", or "HH:mm:ss" from one hour on; 65000 gives "01:05".
     */
    public static String formatMiniSeconds(long millis) {
        return formatSeconds((int) (millis / 1000));
    }

    /**
     * A duration in seconds as "mm:ss", or "HH:mm:ss" from one hour on.
     */
    public static String formatSeconds(int seconds) {
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.ROOT, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.ROOT, "%02d:%02d", m, s);
    }

    /**
     * A call duration written as "mm:ss" or "HH:mm:ss" in words: "01:05" gives "1分5秒", "00:45"
     * gives "45秒". Text of another form is returned unchanged.
     */
    public static String formatWellFormat(String text) {
        String[] parts = text.split(":");
        if (parts.length < 2 || parts.length > 3) {
            return text;
        }
        int[] v = new int[3];
        for (int i = 0; i < parts.length; i++) {
            if (!isNumberString(parts[i])) {
                return text;
            }
            v[3 - parts.length + i] = Integer.parseInt(parts[i]);
        }
        StringBuilder sb = new StringBuilder();
        if (v[0] > 0) {
            sb.append(v[0]).append("小时");
        }
        if (v[0] > 0 || v[1] > 0) {
            sb.append(v[1]).append("分");
        }
        sb.append(v[2]).append("秒");
        return sb.toString();
    }

    public static boolean isNumberString(String str) {
        return !TextUtils.isEmpty(str) && TextUtils.isDigitsOnly(str);
    }

    /**
     * The number str holds, or 0 when it is not a decimal number.
     */
    public static Long toLongDigit(String str) {
        try {
            return Long.parseLong(str);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
