package com.belrofen.voip;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the incoming-call notification up while a call rings (action "1", in the foreground);
 * action "2" (the caller cancelled) replaces it with a "cancelled" notification and ends the
 * service. Extra "call_id" is the call message id.
 */
public class CallService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && String.valueOf(CallNotificationBuilder.TYPE_INCOMING_RINGING).equals(intent.getAction())) {
            startForeground(CallNotificationBuilder.getNotificationId(this, CallNotificationBuilder.TYPE_INCOMING_RINGING),
                    CallNotificationBuilder.getCallNotification(this, CallNotificationBuilder.TYPE_INCOMING_RINGING));
        } else {
            stopForeground(true);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(
                    CallNotificationBuilder.getNotificationId(this, CallNotificationBuilder.TYPE_INCOMING_CANCELLED),
                    CallNotificationBuilder.getCallNotification(this, CallNotificationBuilder.TYPE_INCOMING_CANCELLED));
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
