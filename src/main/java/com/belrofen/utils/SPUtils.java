package com.belrofen.utils;

import android.content.Context;
import android.content.SharedPreferences;


import java.util.HashSet;
import java.util.Set;

/**
 * The app's settings store. The UI process and the ":message" process both read and write it
 * (UI_In_Calling, the ack id), so each call opens the file in multi-process mode, which reloads
 * what the other process wrote.
 */
public class SPUtils {

    private static final String FILE_NAME = "config";

    @SuppressWarnings("deprecation")
    private static SharedPreferences sp() {
        return ApplicationBase.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_MULTI_PROCESS);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    public static void putStringSet(String key, Set<String> value) {
        sp().edit().putStringSet(key, value).apply();
    }

    /**
     * Returns a copy: callers change the set and store it again, and the set SharedPreferences
     * returns must not be changed.
     */
    public static Set<String> getStringSet(String key) {
        return new HashSet<>(sp().getStringSet(key, new HashSet<String>()));
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }

    /**
     * Soft-keyboard height measured on the login screen, used as the chat input's menu height;
     * 0 until measured.
     */
    public static int getCachedKeyboardHeight() {
        return getInt(SPKey.KEY_KEYBOARD_HEIGHT, 0);
    }

    public static void setCachedKeyboardHeight(int height) {
        putInt(SPKey.KEY_KEYBOARD_HEIGHT, height);
    }
}
