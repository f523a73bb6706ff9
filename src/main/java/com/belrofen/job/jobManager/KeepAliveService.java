package com.belrofen.job.jobManager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the application in memory while its screens are closed. App starts it only below API 26;
 * from there on IncomingMessageObserver.ForegroundService does this with a notification.
 */
public class KeepAliveService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
