package com.belrofen.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.belrofen.chatinput.utils.ViewUtil;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class Util {

    /**
     * Shared pools for short background jobs and delayed jobs.
     */
    public static final ExecutorService executorService = Executors.newCachedThreadPool();
    public static final ScheduledExecutorService executorScheduledService = Executors.newScheduledThreadPool(2);

    public static int getScreenW(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }

    public static int getScreenH(Context context) {
        return ScreenUtils.getScreenHeight(context);
    }

    public static int dip2px(Context context, int dp) {
        return ViewUtil.dpToPx(dp);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The password rule: only letters and digits, at least one of each.
     */
    public static boolean isLetterDigit(String str) {
        return str.matches("^(?=.*[0-9])(?=.*[a-zA-Z])[a-zA-Z0-9]+$");
    }

    /**
     * A stored phone is "countryCode-number" (e.g. "86-13800000000"); this returns the number.
     */
    public static String getPhone(String cellPhone) {
        return cellPhone.substring(cellPhone.lastIndexOf('-') + 1);
    }

    /**
     * Masks all but the first 3 and last 4 digits: "13800001234" gives "138****1234". Shorter
     * numbers are returned unchanged.
     */
    public static String hidePhoneNum(String phone) {
        if (phone.length() < 8) {
            return phone;
        }
        StringBuilder sb = new StringBuilder(phone.substring(0, 3));
        for (int i = 3; i < phone.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(phone.substring(phone.length() - 4)).toString();
    }

    /**
     * Chinese characters become their pinyin (lower case, no tones or spaces), so "张三" gives
     * "zhangsan"; other text is kept. Before Android 10 there is no transliterator and the text
     * is returned as it is.
     */
    public static String getPingYin(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        if (Build.VERSION.SDK_INT < 29) {
            return text;
        }
        String latin = android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII").transliterate(text);
        return latin.replace(" ", "").toLowerCase(Locale.ROOT);
    }

    public static String getRealPathFromURI(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            Logger.e("Util", e);
        }
        return uri.getPath();
    }

    public static boolean isHasAudioRecordPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The release-log lines, each ending in "\n".
     */
    public static String pasString(List<String> lines) {
        StringBuilder sb = new StringBuilder();
        for (String s : lines) {
            sb.append(s).append("\n");
        }
        return sb.toString();
    }
}
