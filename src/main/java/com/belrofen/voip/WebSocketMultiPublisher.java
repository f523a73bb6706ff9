/*
 * Sends a call's outgoing media over UDP. init() creates a UdpThread, registers this publisher as
 * its listener and starts it, and each frame from sendMsg goes through sendSocketData to
 * UdpThread.sendPackData with the voip id. Data replies from the UDP receive loop are passed to
 * pullerTask.playOriginalData. stop() closes the UDP thread and any open websocket, and
 * isConnected() reports true whatever the socket state.
 */
package com.belrofen.voip;

import android.util.Log;

import com.belrofen.utils.Logger;
import com.belrofen.utils.NetworkUtil;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.URI;

import org.java_websocket.handshake.ServerHandshake;

public class WebSocketMultiPublisher extends PublisherMultiBase {

    private static final String TAG = WebSocketMultiPublisher.class.getSimpleName();

    DatagramSocket socket;
    boolean isConnected;
    URI uri;
    InetAddress serverAddress;
    IMWebSocket imWebSocket;

    public WebSocketMultiPublisher(String voipId, PublisherListener listener) {
        super(voipId, listener);
    }

    @Override
    protected void init() {
        super.init();

        udpThread = new UdpThread();
        // The listener must be set before start(), since the receive loop and error reporting call
        // it without a null check.
        udpThread.setSocketListener(this);
        udpThread.start();
    }

    /**
     * 开始推流
     */
    @Override
    public void start(String did, String videoToken) {
        super.start(did, videoToken);
    }

    @Override
    protected void sendMsg(byte[] data) {
        try {
            // Exceptions from framing, such as a non-numeric voipId, are logged and dropped here,
            // so the caller never sees a failed frame.
            sendSocketData(data);
        } catch (Exception e) {
            Logger.e(TAG, "sendMsg 异常 " + e.getMessage());
        }
    }

    /**
     * 停止推流
     */
    @Override
    public void stop() {
        super.stop();

        try {
            Log.e(TAG, "stop 关闭 websocket ");
            // Closing the UDP thread also ends its checker thread and discards the pending
            // packets.
            udpThread.close();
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

    /**
     * 初始化websocket
     */
    private void initWebSocket() {

        // Closes and discards any earlier websocket, then builds a new one on uri and blocks in
        // connectBlocking until the handshake ends. isConnected is set only if that call returns
        // without interruption.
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
            public void onOpen(ServerHandshake serverHandshake) {
                super.onOpen(serverHandshake);

                // Data queued before the connection opened is discarded once it opens.
                dataQueue.clear();
                Log.d(TAG, "publisher task open");
            }

            @Override
            public void onClose(int STATUS_SERVER_DOWN, String reason, boolean remote) {
                super.onClose(STATUS_SERVER_DOWN, reason, remote);
                isConnected = false;
                // Runs on the websocket's callback thread. While publishing and offline it checks
                // again every 2 s; once a network is available it rebuilds the connection through
                // initWebSocket, which blocks this thread until connected.
                while (isPublishing) {
                    // 网络断开，重新连接
                    if (!NetworkUtil.isNetworkAvailable()) {
                        try {
                            Logger.e(TAG, "sendMsg 重新连接 websocket 无网络");
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }
                    Logger.e(TAG, "sendMsg 重新连接 websocket");
                    initWebSocket();
                    break;
                }
            }


            @Override
            public void onMessage(String message) {

            }

            @Override
            public void onError(Exception ex) {
                super.onError(ex);
            }

        };
        try {
            Logger.e(TAG, "sendMsg 准备连接");
            imWebSocket.connectBlocking();
            isConnected = true;
            Logger.e(TAG, "sendMsg 连接成功");
        } catch (InterruptedException e) {
            Logger.e(TAG, "sendMsg 连接 websocket 异常");
            e.printStackTrace();
        }
    }

    @Override
    public void receiveSocketData(String message) {
        // Called on the UdpThread receive loop, so slow playback here delays reading the next
        // datagram.
        pullerTask.playOriginalData(message);
    }

    @Override
    public void sendSocketData(byte[] sendData) {
        udpThread.sendPackData(voipId, sendData);
    }

    @Override
    public void error(Throwable throwable) {
        Logger.e(TAG, throwable);
    }

    @Override
    protected boolean isConnected() {
        return true;
    }
}
