/*
 * Receives a call's incoming media over a websocket subscription. start() builds the subscription
 * URI once from the voip server URL and userIdCompose. startWebSocket connects on that URI, and
 * each text message records VoipMultiManager.LastCallDataTime and goes to playData. When the
 * socket closes while isPlaying holds, the close callback waits for a network, pauses and
 * reconnects; stop() closes and drops the websocket.
 */
package com.belrofen.voip;

import android.media.AudioManager;
import android.util.Log;

import com.belrofen.network.ApiConstants;
import com.belrofen.utils.Logger;
import com.belrofen.utils.NetworkUtil;

import java.net.URI;

import org.java_websocket.handshake.ServerHandshake;

public class WebSocketMultiPuller extends PullerMultiBase {

    private static final String TAG = WebSocketMultiPuller.class.getSimpleName();
    URI uri;
    IMWebSocket imWebSocket;

    public WebSocketMultiPuller(String voipId, int clarity, final AudioManager audioManager,
                                PullerListener listener) {
        super(voipId, clarity, audioManager, listener);
    }

    @Override
    public void start(String did, int clarity, String userId, String videoToken) {
        super.start(did, clarity, userId, videoToken);
        // The URI is built only on the first start; later starts reuse it even if userIdCompose
        // has changed.
        if (uri == null) {
            String url = ApiConstants.VoipUrl + "/voip/sub?id=%s";
            // 如果域名是https的，则改用VoipLocalUrl
            url = ApiConstants.VoipUrl.startsWith("https://") ? ApiConstants.VoipLocalUrl + "/voip/sub?id=%s" : url;
            // The single %s becomes the id query value, filled from userIdCompose.
            url = String.format(url, userIdCompose);
            uri = URI.create(url);
        }
        Logger.d(TAG, "start url=" + uri.toString());
    }


    private void startWebSocket(final String subscribeDid) {
        // The earlier websocket is closed and dropped first, so a reconnect replaces the
        // connection rather than adding one.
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
                // Recorded on every message, before the payload is played.
                VoipMultiManager.LastCallDataTime = System.currentTimeMillis();
                // 处理接收的数据
                playData(message);
            }

            @Override
            public void onOpen(ServerHandshake serverHandshake) {
                super.onOpen(serverHandshake);

                Log.d(TAG, "puller task open" + " threadId=" + Thread.currentThread().getId());
            }

            @Override
            public void onClose(int STATUS_SERVER_DOWN, String reason, boolean remote) {
                super.onClose(STATUS_SERVER_DOWN, reason, remote);
                Log.d(TAG, "puller task onClose" + " threadId=" + Thread.currentThread().getId() +
                        "、isPlaying=" + isPlaying);

                // Runs on the close callback thread. While offline it rechecks every 2 s; an
                // interrupted sleep skips the continue and falls through to reconnect. Once online
                // it waits 2 s more and calls startWebSocket, which blocks this thread in
                // connectBlocking, and the loop then ends.
                while (isPlaying) {
                    if (!NetworkUtil.isNetworkAvailable()) {// 网络断开，重新连接
                        try {
                            Logger.e(TAG, "pullMsg 重新连接 websocket 无网络");
                            Thread.sleep(2000);
                            continue;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Logger.e(TAG, "pullMsg 重新连接 websocket");
                    startWebSocket(subscribeDid);
                    break;
                }
            }

            @Override
            public void onError(Exception ex) {
                super.onError(ex);

                Log.e(TAG, "puller task onError");
            }

        };
        try {
            // Blocks the calling thread until the handshake ends; an interrupt is only logged.
            imWebSocket.connectBlocking();
        } catch (InterruptedException e) {
            Logger.e(TAG, "pullMsg 连接异常");
            Logger.e(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 停止拉流
     */
    @Override
    public void stop() {
        super.stop();

        try {
            Log.e(TAG, "stop 关闭 websocket ");
            // Closing here fires onClose, whose reconnect loop runs only while isPlaying is true.
            if (imWebSocket != null) {
                if (imWebSocket.isOpen()) {
                    imWebSocket.close();
                }
                imWebSocket = null;
            }
        } catch (Exception e) {
            Log.e(TAG, "stop 尝试关闭 websocket 异常 " + e.getMessage());
        }
    }
}
