/*
 * Unbound Android service that, while it exists, listens for a local broadcast and keeps the
 * shared MsgTask running. Each start command restarts MsgTask, and destroying the service
 * unregisters the receiver before stopping the task.
 */
package com.belrofen.Message;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.belrofen.utils.Logger;

public class HeartBeatService extends Service {
    private static final String TAG = "HeartBeatService";
    private TaskReceiver taskReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        Logger.d(TAG, "onBind");
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The receiver hears only in-process local broadcasts carrying this action.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.belrofen");
        taskReceiver = new TaskReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(taskReceiver, filter);

        Logger.d(TAG, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.d(TAG, "onStartCommand");
        // Stop comes before start, so every start command restarts the task from scratch.
        MsgTask.getInstance().stop();
        MsgTask.getInstance().start();
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(taskReceiver);
        MsgTask.getInstance().stop();
        super.onDestroy();
        Logger.d(TAG, "onDestroy");
    }

}
