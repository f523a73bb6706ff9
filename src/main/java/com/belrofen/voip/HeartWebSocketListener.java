package com.belrofen.voip;

import com.google.gson.JsonObject;

/**
 * Websokect数据处理接口
 */
public interface HeartWebSocketListener {

    /**
     * Starts the login handshake on a connection that is open but not yet verified.
     */
    void loginSocket();

    /**
     * json数据到来
     */
    void onMessage(String json, JsonObject jsonObject);

    /**
     * 验证登录
     */
    void verifyLogin(JsonObject jsonObject);

    /**
     * 发送出错
     *
     * @param errorInfo 错误信息
     * @param messageId 消息的发送序列号
     */
    void onError(String errorInfo, String messageId);
}
