/*
 * Minimal WebSocket client that logs its four lifecycle callbacks through Logger and does nothing
 * else with received data. It uses RFC 6455 framing, no extra headers and a 3 second connect
 * timeout.
 */
package com.belrofen.voip;

import com.belrofen.utils.Logger;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

public class IMWebSocket extends WebSocketClient {

    private static final String TAG = IMWebSocket.class.getSimpleName();

    public IMWebSocket(URI url) {
        super(url, new Draft_6455(), null, 3 * 1000);
    }

    @Override
    public void onOpen(ServerHandshake serverHandshake) {
        Logger.e(TAG, "onOpen()");
    }

    @Override
    public void onMessage(String s) {
        Logger.e(TAG, "onMessage()");
    }

    @Override
    public void onClose(int i, String s, boolean b) {
        Logger.e(TAG, "onClose()");
    }

    @Override
    public void onError(Exception e) {
        Logger.e(TAG, "onError()", e);
    }

}
