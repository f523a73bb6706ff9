/*
 * Sends app-wide broadcasts for login content, login status changes and do-not-disturb reset, each
 * restricted by a permission string so only receivers holding it get them.
 */
package com.belrofen.service;

import android.content.Intent;

import com.belrofen.app.App;

public class UIService {
    /*
     * 通知其它页面登录消息
     * */
    public static void notifyLoginBody(String body) {
        Intent intent = new Intent();
        intent.setAction("com.belrofen.prod.login");
        // The same extra key carries a String here and an int in notifyLoginStatus, so receivers
        // must read it with the getter matching the action.
        intent.putExtra("com.belrofen.prod.login.key", body);
        App.getInstance()
                .sendBroadcast(intent, "com.belrofen.prod.permission.BROADCAST");
    }

    /*
     * 通知其它页面登录状态变化
     * */
    public static void notifyLoginStatus(int status) {
        Intent intent = new Intent();
        intent.setAction("com.belrofen.prod.login.change.status");
        intent.putExtra("com.belrofen.prod.login.key", status);
        App.getInstance()
                .sendBroadcast(intent, "com.belrofen.prod.permission.BROADCAST");
    }

    /**
     * 通知界面更新免打扰按钮为正常开启状态
     */
    public static void notifyMsgResetHarassFree() {
        Intent intent = new Intent();
        intent.setAction("com.belrofen.prod.reset.harass.free");
        App.getInstance()
                .sendBroadcast(intent, "com.belrofen.prod.permission.BROADCAST");
    }
}
