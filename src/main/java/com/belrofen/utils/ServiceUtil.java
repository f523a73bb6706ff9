/*
 * Fetches the audio and notification system services from a Context and casts them to their
 * manager types.
 */
package com.belrofen.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;

public class ServiceUtil {

    public static AudioManager getAudioManager(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
