package com.belrofen.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belrofen.bean.EventBusPostBody;
import com.belrofen.utils.NetworkUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives CONNECTIVITY_ACTION (registered by MainActivity) and posts whether the network is
 * available.
 */
public class NetworkChang extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post(new EventBusPostBody.NetChangeBody(NetworkUtil.isNetworkAvailable(), "NetworkChang"));
    }
}
