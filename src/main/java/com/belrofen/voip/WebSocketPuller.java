/*
 * Receives call data over a WebSocket from the server's subscribe endpoint for one user id and
 * passes each text message to the base class's playData. start resolves the URI once, closes any
 * earlier socket and blocks until the new one has tried to connect. While isPlaying is still true,
 * a close triggers a reconnect. It waits in two-second steps while offline, then pauses two more
 * seconds and opens a new socket the same way. stop runs the base stop, then closes and drops the
 * socket.
 */
package com.belrofen.voip;

import android.media.AudioManager;
import android.util.Log;

import com.belrofen.network.ApiConstants;
import com.belrofen.utils.Logger;
import com.belrofen.utils.NetworkUtil;

import java.net.URI;

import org.java_websocket.handshake.ServerHandshake;

public class WebSocketPuller extends PullerBase {
    private static final String TAG = "WebSocketPuller";
    IMWebSocket imWebSocket;
    /**
     * Built on the first start and reused by later starts and by every reconnect.
     */
    URI uri;

    public WebSocketPuller(String userId, AudioManager audioManager, PullerListener callback) {
        super(userId, audioManager, callback);

    }

    @Override
    public void start(int audioMode, String did, String voipCode) {
        super.start(audioMode, did, voipCode);
        if (uri == null) {
            // For example, userIdCompose "u1" gives VoipUrl followed by "/voip/sub?id=u1".
            String url = String.format(ApiConstants.VoipUrl + "/voip/sub?id=%s", userIdCompose);
            if (ApiConstants.VoipUrl.startsWith("https://")) {
                url = String.format(ApiConstants.VoipLocalUrl + "/voip/sub?id=%s", userIdCompose);
            }
            uri = URI.create(url);
        }
        Logger.d(TAG, "start url=" + uri.toString());
        startWebSocket(userIdCompose);

    }

    /**
     * Closes any earlier socket, builds a new one on uri, and blocks the calling thread until the
     * connection attempt ends.
     */
    private void startWebSocket(String did) {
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
                // Stores the arrival time in milliseconds in the shared static
                // VoipManager.LastMessageTime before the text is handed to playData.
                VoipManager.LastMessageTime = System.currentTimeMillis();
                playData(message);
            }

            @Override
            public void onOpen(ServerHandshake handShakeData) {
                super.onOpen(handShakeData);
                Log.d(TAG, "puller task open threadId=" + Thread.currentThread().getId());
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                super.onClose(code, reason, remote);
                Log.d(TAG, "puller task onClose threadId=" + Thread.currentThread().getId() + "、isPlaying=" + isPlaying);
                // With no network, each pass sleeps two seconds and checks again. With network, it
                // waits two seconds, reconnects once and leaves the loop. If isPlaying is false,
                // no reconnect happens.
                while (isPlaying) {
                    if (!NetworkUtil.isNetworkAvailable()) {
                        try {
                            Logger.e(TAG, "pullMsg 重新连接 websocket 无网络");
                            Thread.sleep(2000);
                            continue;
                        } catch (InterruptedException e) {
                            // After an interrupt, control falls through to the two-second wait and
                            // reconnects without checking the network again.
                            e.printStackTrace();
                        }
                    }
                    try {
                        // Unlike the publisher, this waits two seconds even when the network is
                        // available.
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Logger.e(TAG, "pullMsg 重新连接 websocket");
                    // The new socket's onClose repeats this cycle if it closes too.
                    startWebSocket(did);
                    break;
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                Log.e(TAG, "puller task onError");
            }
        };
        try {
            // An interrupt is logged and the socket is left unconnected until the next start.
            imWebSocket.connectBlocking();
        } catch (InterruptedException e) {
            Logger.e(TAG, "pullMsg 连接异常");
            Logger.e(TAG, e.getMessage());
            e.printStackTrace();
        }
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
                imWebSocket = null;
            }
        } catch (Exception e) {
            Log.e(TAG, "stop 尝试关闭 websocket 异常 " + e.getMessage());
        }
    }
}
