/*
 * Logs the action of any broadcast it receives and starts IncomingMessageObserver's foreground
 * service through ContextCompat, which uses startForegroundService on API 26 and later and
 * startService before that.
 */
package com.belrofen.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.belrofen.notifications.IncomingMessageObserver;
import com.belrofen.utils.Logger;

/**
 * 开机自启的广播接收器
 */
public class BootReceiver extends BroadcastReceiver {

    @Override public void onReceive(Context context, Intent intent) {
        Logger.d("BootReceiver", "action=" + intent.getAction());
        ContextCompat.startForegroundService(context,new Intent(context, IncomingMessageObserver.ForegroundService.class));
    }
}
