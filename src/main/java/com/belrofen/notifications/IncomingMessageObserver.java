package com.belrofen.notifications;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.belrofen.R;
import com.belrofen.activity.MainActivity;

/**
 * Keeps the ":message" process, which receives the messages (IncomingMsgTask), running.
 */
public class IncomingMessageObserver {

    private static final int FOREGROUND_ID = 313399;

    /**
     * A foreground service of the ":message" process with a quiet ongoing notification; started
     * by App, by BootReceiver after boot, and by MsgTask when that process stops answering pings.
     * Starting it starts the process, where App.initMessageProcess listens for the login state.
     */
    public static class ForegroundService extends Service {

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            NotificationChannels.create(this);
            Intent open = new Intent(this, MainActivity.class);
            open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getString(R.string.default_notification_channel_id))
                    .setSmallIcon(R.mipmap.ic_launcher3)
                    .setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
                    .setContentText("正在后台接收消息")
                    .setPriority(NotificationCompat.PRIORITY_MIN)
                    .setOngoing(true)
                    .setContentIntent(PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_UPDATE_CURRENT));
            startForeground(FOREGROUND_ID, builder.build());
            return START_STICKY;
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }
}
