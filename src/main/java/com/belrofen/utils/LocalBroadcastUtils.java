/*
 * Static helpers around LocalBroadcastManager for registering, unregistering and sending
 * in-process broadcasts. Every call fetches the manager for the given context, so a receiver must
 * be unregistered through the same manager it was registered with. The string-based overloads
 * build an Intent or IntentFilter from action names and delegate to the overloads that take them.
 */
package com.belrofen.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * 本地广播：LocalBroadcastManager
 * 要点:发送和接收只在同一个进程内效 广播接收器保持为私有状态。
 * 不会有其它进程向本地广播器发送广播，其监听也无法捕捉来自其它应用的广播，没有隐私数据泄露风险。
 * 其它应用不可能会针对性的向本地广播器发送广播,因为其它应用无法注册本地广播，因此本地广播不存在安全性风险。
 *
 */
public class LocalBroadcastUtils {

    /**
     * 私有化构造方法
     */
    private LocalBroadcastUtils() {
        // Throwing here also blocks instantiation through reflection.
        throw new RuntimeException("Do not need instantiate!");
    }

    /**
     * 获取广播管理器
     *
     * @param context 上下文
     * @return LocalBroadcastManager
     */
    public static LocalBroadcastManager getBroadcastManager(Context context) {
        return LocalBroadcastManager.getInstance(context);
    }

    /**
     * 获取意图过滤器
     *
     * @param actions 广播的动作
     * @return 意图过滤器
     */
    public static IntentFilter getIntentFilter(String... actions) {
        // Returns null for zero actions rather than an empty filter; a null actions array throws
        // NullPointerException at length.
        IntentFilter intentFilter = null;
        int length = actions.length;
        if (length > 0) {
            intentFilter = new IntentFilter();
            for (String action : actions) {
                intentFilter.addAction(action);
            }
        }

        return intentFilter;
    }


    ///////////////////////////////////////////////////////////////////////////
    // 注册广播
    ///////////////////////////////////////////////////////////////////////////
    /**
     * 注册广播，用IntentFilter进行过滤
     *
     * @param context         上下文
     * @param broadcastActions 需要注册广播的动作
     */
    public static void registerReceiver(Context context, BroadcastReceiver broadcastReceiver, String... broadcastActions) {
        IntentFilter intentFilter = getIntentFilter(broadcastActions);

        // With no actions, nothing is registered and no error is raised.
        if (intentFilter != null) {
            registerReceiver(context, broadcastReceiver, intentFilter);
        }
    }

    /**
     * 注册广播
     * 可以自定义IntentFilter进行过滤
     *
     * @param context         上下文
     * @param intentFilter 意图过滤器
     */
    public static void registerReceiver(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        LocalBroadcastManager broadcastManager = getBroadcastManager(context);
        // The receiver stays registered until unRegisterReceiver is called with the same instance.
        broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * 注销广播
     *
     * @param context 上下文
     */
    public static void unRegisterReceiver(Context context, BroadcastReceiver broadcastReceiver) {
        LocalBroadcastManager broadcastManager = getBroadcastManager(context);
        // Removes the receiver from every filter it was registered with.
        broadcastManager.unregisterReceiver(broadcastReceiver);
    }



    ///////////////////////////////////////////////////////////////////////////
    // 发送广播
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 异步发送广播，发送方法会立即返回，不需要等到广播执行完成
     *
     * @param context    上下文
     * @param actionName 动作名称
     */
    public static void sendBroadcast(Context context, String actionName) {
        Intent intent = new Intent(actionName);
        sendBroadcast(context, intent);
    }

    /**
     * 异步发送广播，发送方法会立即返回，不需要等到广播执行完成
     *
     * @param context 上下文
     * @param intent  意图
     */
    public static void sendBroadcast(Context context, Intent intent) {
        LocalBroadcastManager broadcastManager = getBroadcastManager(context);
        // The boolean telling whether any receiver matched is discarded; delivery happens later on
        // the main thread.
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * 同步发送广播，发送方法需要等到广播执行完成，才可以返回
     *
     * @param context    上下文
     * @param actionName 动作名称
     */
    public static void sendBroadcastSync(Context context, String actionName) {
        Intent intent = new Intent(actionName);
        sendBroadcastSync(context, intent);
    }

    /**
     * 同步发送广播，发送方法需要等到广播执行完成，才可以返回
     *
     * @param context 上下文
     * @param intent  意图
     */
    public static void sendBroadcastSync(Context context, Intent intent) {
        LocalBroadcastManager broadcastManager = getBroadcastManager(context);
        // Runs the matching receivers on the calling thread before returning; if nothing matched,
        // it returns at once.
        broadcastManager.sendBroadcastSync(intent);
    }

}
