package com.belrofen.utils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The debug log files (written by LogcatHelper into saveRootPath) and log-line helpers.
 */
public class LogUtils {

    public static String saveRootPath = FileUtils.logFolder;

    /**
     * One saved HTTP exchange: reqOrRes 0 = request, 1 = response, 2 = error.
     */
    public static class SaveLogBody {
        public String time;
        public String cookie;
        public String url;
        public String token;
        public String resOrReqMsg;
        public int reqOrRes;
    }

    /**
     * A millisecond time stamp (as text) as "HH:mm:ss.SSS".
     */
    public static String timeData(String millis) {
        return new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()).format(new Date(Long.parseLong(millis)));
    }

    /**
     * The text of the file at path; "" when it cannot be read.
     */
    public static String getString(String path) {
        try {
            FileInputStream in = new FileInputStream(path);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Logger.e("LogUtils", e);
            return "";
        }
    }

    /**
     * Empties the file at path.
     */
    public static void cleanLogFile(String path) {
        try {
            new FileOutputStream(path).close();
        } catch (IOException e) {
            Logger.e("LogUtils", e);
        }
    }
}
