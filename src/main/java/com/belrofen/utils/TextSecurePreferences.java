package com.belrofen.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Per-user counters kept in the app's default preferences. The ":message" process counts missed
 * calls and the UI process reads and clears them, so the file is opened in multi-process mode.
 */
public class TextSecurePreferences {

    private static final String MISS_CALL_NUMBER_PREF = "pref_miss_call_number_";
    private static final String LOCAL_REGISTRATION_ID_PREF = "pref_local_registration_id";

    @SuppressWarnings("deprecation")
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS);
    }

    public static int getMissCallNumber(Context context, long userId, int defaultValue) {
        return prefs(context).getInt(MISS_CALL_NUMBER_PREF + userId, defaultValue);
    }

    public static void setMissCallNumber(Context context, long userId, int value) {
        prefs(context).edit().putInt(MISS_CALL_NUMBER_PREF + userId, value).commit();
    }

    public static synchronized void addMissCallNumber(Context context, long userId, int add) {
        setMissCallNumber(context, userId, getMissCallNumber(context, userId, 0) + add);
    }

    public static void setLocalRegistrationId(Context context, long registrationId) {
        prefs(context).edit().putLong(LOCAL_REGISTRATION_ID_PREF, registrationId).apply();
    }
}
