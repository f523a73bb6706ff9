/*
 * Drives a separate socket layer built on IMHeartWebSocket. connectServer creates that socket once
 * and attaches a HeartWebSocketMsg listener, and socketMaintenance is polled to send pings and
 * check the socket, each on its own interval. sendMsg stamps a message with SN and sends it. If
 * login has not finished, it parks the message in resentSet instead, and loginSuccess flushes that
 * set. Sent messages wait in sendMap until closeConnect fails them all.
 */
package com.belrofen.voip;

import com.belrofen.bean.SendMsgReqBody;
import com.belrofen.db.bean.IncomingMsgBean;
import com.belrofen.logging.Log;
import com.belrofen.network.ApiFactory;
import com.belrofen.network.bean.ApiResponse;
import com.belrofen.network.quic.GsonHelper;
import com.belrofen.utils.Logger;
import com.belrofen.utils.SPUtils;
import com.belrofen.utils.SystemConfigure;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.CRC32;

import org.java_websocket.enums.ReadyState;

/**
 * 长链接消息发送类
 */
public class HeartWebSocketMannger {
    public static IMHeartWebSocket heartWebSocket;
    public static final String TAG = "HeartWebSocketMannger";
    public static ConcurrentHashMap<Integer, SendMsgReqBody> sendMap = new ConcurrentHashMap<>();
    /**
     * Intervals in milliseconds, compared against lastPingTime and lastCheckSocketTime.
     */
    static final int Ping_Interval = 25000;
    static final int Check_Socket_Interval = 5000;
    private static HeartWebSocketMsg socketMsg;
    public static AtomicBoolean isConnect = new AtomicBoolean(false);
    private static Set<SendMsgReqBody> resentSet = new HashSet<>();//需要重发的列表
    public static String WsToken_key = "WsToken";
    public static String _YAN = "asdfghjkl";
    public static int SN = 1;//消息编号

    public static long lastPingTime = 0, lastCheckSocketTime = 0;

    public synchronized static void connectServer(ApiFactory.ResponseListener<ApiResponse<List<IncomingMsgBean>>> responseListener) {
        // Later calls keep the first socket and the first listener.
        if(heartWebSocket!=null){ return; }

        heartWebSocket = IMHeartWebSocket.getInstance();
        socketMsg = new HeartWebSocketMsg(responseListener);
        heartWebSocket.setHeartWebSocketListener(socketMsg);
        heartWebSocket.connect();
    }

    public static void socketMaintenance() {
        Logger.d(TAG,"socketMaintenance");
        // Does nothing until the user is logged in.
        if (!SystemConfigure.isLogin) {
            return;
        }
        long cur = System.currentTimeMillis();
        // Example: with the last check at 10000 and now 15001, the gap 5001 exceeds 5000, so the
        // check runs.
        if (cur - lastPingTime > Ping_Interval) {
            heartWebSocket.sendPingDataContent();
        }
        if (cur - lastCheckSocketTime > Check_Socket_Interval) {
            checkSocketStatus();
        }

    }

    public synchronized static void sendMsg(SendMsgReqBody body) {
        if (heartWebSocket == null || !heartWebSocket.isOpen() || !isConnect.get()) {
            // Parked rather than failed. The set also collapses bodies that are equal.
            resentSet.add(body);
            return;
        }
        body.HashCode = "123456789";
        body.Sn=SN;
        sendMap.put(SN, body);
        String newData = GsonHelper.getInstance().getGson().toJson(body);//发送的数据包
        SN++;
        heartWebSocket.send(newData);
        showLog("发送：" + newData);
    }


    public synchronized static void loginSuccess() {
        isConnect.set(true);
        if (resentSet.isEmpty()) {
            return;
        } else {
            // Copies and clears the set before resending. If the connection drops again, sendMsg
            // adds to the emptied set rather than the one being iterated.
            Set<SendMsgReqBody> pending = new HashSet<>(resentSet);
            resentSet.clear();
            for (SendMsgReqBody msg : pending) {
                sendMsg(msg);
            }
            showLog("重发结束：~~~~~~~~");
        }
    }

    public synchronized static void closeConnect() {
        try {
            SN = 1;
            isConnect.set(false);
            if (heartWebSocket.isOpen()) {
                heartWebSocket.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            for (SendMsgReqBody body : sendMap.values()) {
                // Every message sent but not yet answered is reported as failed, using its serial
                // number.
                socketMsg.onError("发送失败", body.getSendSerialNo());
            }
            sendMap.clear();
        }
    }

    public static void checkSocketStatus() {
        if (heartWebSocket == null) {
            showLog("heartWebSocket 为空");
            return;
        }
        showLog("检查连接状态");
        ReadyState readyState = heartWebSocket.getReadyState();
        // Open and verified: nothing to do. Open only: log in again. Not yet connected (the
        // served ReadyState's name for connecting): wait. Closing or closed: reconnect.
        if (readyState == ReadyState.OPEN&&isConnect.get()) {
            // 连接状态正常
        } else if (readyState == ReadyState.OPEN) { // 重连验证
            if (!isConnect.get()) {
                socketMsg.loginSocket();
            }
        } else if(readyState == ReadyState.NOT_YET_CONNECTED){
            // 连接中

        } else {
            // The state is read again here, so a change since the read above picks the branch.
            // connect throws IllegalStateException on a client that has already been used, and
            // that exception is logged.
            if (heartWebSocket.getReadyState() == ReadyState.NOT_YET_CONNECTED) {
                try {
                    heartWebSocket.connect();
                }catch (IllegalStateException e){
                    Logger.e(TAG,e);
                }
            } else if (heartWebSocket.getReadyState() == ReadyState.CLOSING || heartWebSocket.getReadyState() == ReadyState.CLOSED) {
                heartWebSocket.reconnect();
            }
        }

        // Recorded only when a socket exists, so a null socket is checked again on the next poll.
        lastCheckSocketTime = System.currentTimeMillis();
    }

    public static void showLog(String msg) {
        Log.d("~~~~~~~~~" + TAG, msg);
    }

    public static long getCRC32(String text) {
        CRC32 crc32 = new CRC32();
        // getBytes uses the platform's default charset. The result is the unsigned 32-bit CRC,
        // from 0 to 2^32 - 1, held in a long.
        crc32.update(text.getBytes());
        long value = crc32.getValue();
        return value;
    }

    public static String getWsToken() {
        return SPUtils.getString(WsToken_key);
    }


    public static void reloadWebSocket() {

    }

}
