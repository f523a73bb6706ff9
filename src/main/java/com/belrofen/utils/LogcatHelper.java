package com.belrofen.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Copies the app's logcat (both its processes) into a file per day under LogUtils.saveRootPath while started
 * (debug mode). restart() reopens the file after the log screens cleared or deleted it.
 */
public class LogcatHelper {

    private static LogcatHelper instance;

    private Process process;

    public static synchronized LogcatHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LogcatHelper();
        }
        return instance;
    }

    public synchronized void start() {
        if (process != null) {
            return;
        }
        File dir = new File(LogUtils.saveRootPath);
        dir.mkdirs();
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        File file = new File(dir, day + ".log");
        try {
            process = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time", "-f", file.getPath()});
        } catch (IOException e) {
            Logger.e("LogcatHelper", "logcat could not be started", e);
        }
    }

    public synchronized void stop() {
        if (process != null) {
            process.destroy();
            process = null;
        }
    }

    /**
     * Restarts the copy if it is running; does nothing otherwise.
     */
    public synchronized void restart() {
        if (process != null) {
            stop();
            start();
        }
    }
}
