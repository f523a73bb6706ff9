/*
 * Logs each broadcast it receives along with its "name" extra and a counter, then adds one to the
 * counter; it does nothing else with the intent.
 */
package com.belrofen.Message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 任务广播接收器
 */
public class TaskReceiver extends BroadcastReceiver {
    /**
     * 广播接收器的ACTION
     */
    public static final String BROADCAST_ACTION = "com.belrofen";
    /**
     * 广播权限
     */
    public static final String BROADCAST_PERMISSION = "com.belrofen.im";
    public static final String TAG = "TaskReceiver";
    /**
     * Static, so the count is shared by every receiver instance in the process and starts from 1.
     */
    public static int m = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.w(TAG, "intent:" + intent);
        Log.w(TAG, "name:" + intent.getStringExtra("name") + " m=" + m);
        m++;
        intent.getExtras();
    }

}
