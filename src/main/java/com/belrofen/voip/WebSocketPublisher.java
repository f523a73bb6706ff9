/*
 * Sends outgoing call messages over a WebSocket to the server's publish endpoint for one user id.
 * init resolves the endpoint URI once, then opens a fresh connection and blocks until the
 * connection attempt finishes. sendMsg writes through that socket, and isConnected reports whether
 * it is open. When the socket closes while isPublishing is still true, onClose waits in two-second
 * steps for the network and then connects again through initWebSocket. stop runs the base class's
 * stop, then closes and drops the socket.
 */
package com.belrofen.voip;

import android.util.Log;

import com.belrofen.network.ApiConstants;
import com.belrofen.utils.Logger;
import com.belrofen.utils.NetworkUtil;

import java.net.URI;

import org.java_websocket.handshake.ServerHandshake;

public class WebSocketPublisher extends PublisherBase {
    private static final String TAG = "WebSocketPublisher";
    /**
     * Replaced on every connect and set to null by stop.
     */
    IMWebSocket imWebSocket;
    /**
     * Built on the first init and reused by every later init and every reconnect.
     */
    URI uri;
    /**
     * Set once connectBlocking returns normally and cleared in onClose; isConnected() reads the
     * socket itself, not this field.
     */
    boolean isConnected;

    public WebSocketPublisher(String userIdCompose, PublisherListener voipMediaListener) {
        super(userIdCompose, voipMediaListener);

    }

    @Override
    protected void init() {
        super.init();
        if (uri == null) {
            // For example, userIdCompose "u1" gives VoipUrl followed by "/voip/pub?id=u1".
            String url = String.format(ApiConstants.VoipUrl + "/voip/pub?id=%s", userIdCompose);
            if (ApiConstants.VoipUrl.startsWith("https://")) {
                url = String.format(ApiConstants.VoipLocalUrl + "/voip/pub?id=%s", userIdCompose);
            }
            uri = URI.create(url);
        }
        // Runs on every init, so a repeated init drops the old socket and connects again.
        initWebSocket();
    }

    @Override
    public void start(String did, String voipCode) {
        super.start(did, voipCode);
    }

    @Override
    protected void sendMsg(String message) {
        try {
            // Failures, including a null socket before init or after stop, are logged and dropped;
            // the message is not retried.
            imWebSocket.send(message);
        } catch (Exception e) {
            Logger.e("WebSocketPublisher", "sendMsg 异常 " + e.getMessage());
        }
    }

    @Override
    protected boolean isConnected() {
        return imWebSocket != null && imWebSocket.isOpen();
    }

    @Override
    public void stop() {
        // The base class's stop runs before the socket is closed.
        super.stop();
        try {
            Log.e(TAG, "stop 关闭 websocket ");
            if (imWebSocket != null) {
                if (imWebSocket.isOpen()) {
                    imWebSocket.close();
                }
                // After this, isConnected() returns false.
                imWebSocket = null;
            }
        } catch (Exception e) {
            Log.e(TAG, "stop 尝试关闭 websocket 异常 " + e.getMessage());
        }
    }


    /**
     * Closes any earlier socket, builds a new one bound to uri, and blocks the caller until the
     * connection attempt ends.
     */
    private void initWebSocket() {
        try {
            Log.e(TAG, "initWebSocket 尝试关闭 websocket ");
            if (imWebSocket != null) {
                if (imWebSocket.isOpen()) {
                    imWebSocket.close();
                }
                imWebSocket = null;
            }
        } catch (Exception e) {
            Log.e(TAG, "initWebSocket 尝试关闭 websocket 异常 " + e.getMessage());
        }
        imWebSocket = new IMWebSocket(uri) {
            @Override
            public void onMessage(String message) {

            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
            }

            @Override
            public void onOpen(ServerHandshake handShakeData) {
                super.onOpen(handShakeData);
                // Empties the base class's dataQueue on each new connection, so anything queued
                // before the connection opened is discarded.
                dataQueue.clear();
                Log.d(TAG, "publisher task open");
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                super.onClose(code, reason, remote);
                isConnected = false;
                //如果没网则先不执行重连
                while (isPublishing) {
                    if (!NetworkUtil.isNetworkAvailable()) {
                        try {
                            Logger.e(TAG, "sendMsg 重新连接 websocket 无网络");
                            Thread.sleep(2000);
                            continue;
                        } catch (InterruptedException e) {
                            // After an interrupt, the loop checks isPublishing and the network
                            // again.
                            e.printStackTrace();
                        }
                    } else {
                        Logger.e(TAG, "sendMsg 重新连接 websocket");
                        // The new socket's own onClose repeats this cycle if it closes in turn.
                        initWebSocket();
                        break;
                    }
                }
            }
        };
        try {
            Logger.e(TAG, "sendMsg 准备连接");
            // Blocks until the handshake succeeds or fails; an interrupt skips the line that sets
            // isConnected.
            imWebSocket.connectBlocking();
            isConnected = true;
            Logger.e(TAG, "sendMsg 连接成功");
        } catch (InterruptedException e) {
            Logger.e(TAG, "sendMsg 连接 websocket 异常");
            e.printStackTrace();
        }
    }
}
