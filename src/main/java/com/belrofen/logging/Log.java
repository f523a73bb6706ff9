package com.belrofen.logging;

import com.belrofen.utils.Logger;

/**
 * Log facade of the logging package; hands every line on to {@link Logger}.
 */
public class Log {

    public static void d(String tag, String msg) {
        Logger.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Logger.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Logger.e(tag, msg, tr);
    }
}
