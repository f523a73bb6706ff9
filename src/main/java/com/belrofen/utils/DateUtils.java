package com.belrofen.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts of the message, call and conversation lists. Stored send times are
 * "yyyy-MM-dd HH:mm:ss" (FileUtils, MsgTask).
 */
public class DateUtils {

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss"; null when text has another form.
     */
    public static Date strToDateLong(String text) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(text, new ParsePosition(0));
    }

    public static String formatDateLongText(long time) {
        return format("yyyy-MM-dd HH:mm:ss", time);
    }

    public static String getHoursData(long time) {
        return format("HH:mm", time);
    }

    public static boolean isToday(long time) {
        return daysAgo(time) == 0;
    }

    public static boolean isYesterday(long time) {
        return daysAgo(time) == 1;
    }

    /**
     * Conversation-list time: "HH:mm" today, "昨天" yesterday, "MM-dd" this year, else
     * "yyyy-MM-dd".
     */
    public static String getMegListTime(long time) {
        if (isToday(time)) {
            return format("HH:mm", time);
        }
        if (isYesterday(time)) {
            return "昨天";
        }
        return format(isThisYear(time) ? "MM-dd" : "yyyy-MM-dd", time);
    }

    /**
     * Message time: "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd HH:mm" this year, else
     * "yyyy-MM-dd HH:mm".
     */
    public static String getDialogueTime(long time) {
        if (isToday(time)) {
            return format("HH:mm", time);
        }
        if (isYesterday(time)) {
            return "昨天 " + format("HH:mm", time);
        }
        return format(isThisYear(time) ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm", time);
    }

    private static boolean isThisYear(long time) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        return then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * Calendar days between the day of time and today (0 = today, 1 = yesterday).
     */
    private static long daysAgo(long time) {
        // Rounded, since a day with a daylight-saving change is not 24 hours long.
        return Math.round((startOfDay(System.currentTimeMillis()) - startOfDay(time)) / (24 * 3600 * 1000.0));
    }

    private static long startOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
