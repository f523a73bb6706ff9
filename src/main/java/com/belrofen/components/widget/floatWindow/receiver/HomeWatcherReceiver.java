package com.belrofen.components.widget.floatWindow.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belrofen.bean.EventBusPostBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Listens for the Home key (ACTION_CLOSE_SYSTEM_DIALOGS, reason "homekey") and asks for the
 * floating call window; MainActivity shows it only while a call is running.
 */
public class HomeWatcherReceiver extends BroadcastReceiver {
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
                && SYSTEM_DIALOG_REASON_HOME_KEY.equals(intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY))) {
            EventBus.getDefault().post(new EventBusPostBody.TelFloatBody(EventBusPostBody.TelFloatBody.TelFloatStatus.SHOW));
        }
    }
}
