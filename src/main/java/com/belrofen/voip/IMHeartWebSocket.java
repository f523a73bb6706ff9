/*
 * Holds the single shared WebSocket client for the chat channel, built on the Java-WebSocket
 * library. When the connection opens, the registered listener starts the login. Each text frame is
 * parsed once and routed: frames with cmd and Status go to verifyLogin, and frames with Type go to
 * onMessage. Closes and errors all end in HeartWebSocketMannger.closeConnect. Heartbeats are
 * client-sent PING frames, either in a self-rescheduling loop every 25 seconds or one at a time
 * with the time recorded.
 */
package com.belrofen.voip;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.belrofen.app.App;
import com.belrofen.network.ApiConstants;

import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.enums.Opcode;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.framing.Framedata;
import org.java_websocket.framing.FramedataImpl1;
import org.java_websocket.handshake.ServerHandshake;

public class IMHeartWebSocket extends WebSocketClient {

    /**
     * Volatile, so a fully constructed client is visible to threads reading it.
     */
    private static volatile IMHeartWebSocket imWebSocket;

    private static URI serverUri;

    private HeartWebSocketListener webSocketMsgListener;

    public IMHeartWebSocket() {
        // Uses RFC 6455 framing, no extra handshake headers and a 3000 ms connect timeout. The URI
        // comes from the static field, which getInstance must set first.
        super(serverUri, new Draft_6455(), null, 3000);
    }

    public static IMHeartWebSocket getInstance() {
        synchronized (IMHeartWebSocket.class) {
            if (imWebSocket == null) {
                synchronized (IMHeartWebSocket.class) {
                    if (imWebSocket == null) {
                        // The URI is read from the base URL only when the singleton is first
                        // built, so later changes to that URL do not affect the existing client.
                        serverUri = URI.create(ApiConstants.baseWebSocketUrl);
                        imWebSocket = new IMHeartWebSocket();
                    }
                }
            }
        }
        return imWebSocket;
    }

    //添加需要监听的 Websocket
    public void setHeartWebSocketListener(HeartWebSocketListener listener) {
        // Must be called before connecting. onOpen and onMessage use the listener without a null
        // check.
        this.webSocketMsgListener = listener;
    }

    @Override
    public void onOpen(ServerHandshake serverHandshake) {
        webSocketMsgListener.loginSocket();
    }

    @Override
    public void onMessage(String s) {
        // Empty frames are ignored. Frames that are not a JSON object, or that have neither
        // routing key, are dropped after logging.
        if (TextUtils.isEmpty(s)) {
            return;
        }
        HeartWebSocketMannger.showLog("接收：" + s);
        String jsonDeserialize = null;
        JsonObject jsonObject = null;
        try {
            jsonDeserialize = new String(s.getBytes("UTF-8"), "UTF-8");
        } catch (Exception e) {
            jsonDeserialize = s;
            e.printStackTrace();
            return;
        }
        try {
            jsonObject = new JsonParser().parse(jsonDeserialize.trim()).getAsJsonObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(jsonObject==null){
            return;
        }
        if (jsonObject.has("cmd") && jsonObject.has("Status")) {
            webSocketMsgListener.verifyLogin(jsonObject);
        } else if (jsonObject.has("Type")) {
            webSocketMsgListener.onMessage(jsonDeserialize, jsonObject);
        }
    }

    @Override
    public void onClose(int i, String s, boolean b) {
        // Close code 1000 is a normal closure. Both branches log and call closeConnect, differing
        // only in the log text.
        if (1000 == i) {
            HeartWebSocketMannger.closeConnect();
            HeartWebSocketMannger.showLog("正常关闭:" + i);
        } else {
            HeartWebSocketMannger.showLog("异常关闭:" + i);
            HeartWebSocketMannger.closeConnect();
        }

    }

    @Override
    public void onError(Exception e) {
        e.printStackTrace();
        HeartWebSocketMannger.showLog("异常关闭ERROR");
        HeartWebSocketMannger.closeConnect();
    }

    @Override
    public void onWebsocketPong(WebSocket conn, Framedata f) {
        // Ping and pong payloads are decoded as UTF-8 only to be logged. A payload that cannot be
        // decoded is logged as an exception.
        final Charset ASCII = Charset.forName("UTF-8");
        try {
            CharsetDecoder decoder = ASCII.newDecoder();
            String msg = decoder.decode(f.getPayloadData().asReadOnlyBuffer()).toString();
            HeartWebSocketMannger.showLog("onWebsocketPong:" + msg);
        } catch (CharacterCodingException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onWebsocketPing(WebSocket conn, Framedata f) {
        final Charset ASCII = Charset.forName("UTF-8");
        try {
            CharsetDecoder decoder = ASCII.newDecoder();
            String msg = decoder.decode(f.getPayloadData().asReadOnlyBuffer()).toString();
            HeartWebSocketMannger.showLog("onWebsocketPing:" + msg);
        } catch (CharacterCodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Each run sends a ping if the socket is open and the manager reports a connection, then calls
     * sendPingData again, which posts the next run 25 seconds later. Each call starts its own
     * endless chain. The Handler binds to the calling thread's Looper, so that thread must have
     * one.
     */
    public void sendPingData(){
        Runnable runnable=new Runnable() {
            @Override
            public void run() {
                if(imWebSocket.isOpen() && HeartWebSocketMannger.isConnect.get()) {
                    // The anonymous subclass supplies a no-op isValid, so the frame is sent as
                    // built.
                    FramedataImpl1 frame = new FramedataImpl1(Opcode.PING) {
                        @Override
                        public void isValid() throws InvalidDataException {
                        }
                    };
                    ByteBuffer byteBuffer;
                    // The payload is "op" while App.IsAlive is set, otherwise empty.
                    if (App.IsAlive) {
                        byteBuffer = ByteBuffer.wrap("op".getBytes());
                    } else {
                        byteBuffer = ByteBuffer.wrap("".getBytes());
                    }
                    frame.setFin(true);
                    frame.setPayload(byteBuffer);
                    HeartWebSocketMannger.showLog("sendPingData");
                    imWebSocket.sendFrame(frame);
                }
                sendPingData();
            }
        };
        Handler handler=new Handler();
        handler.postDelayed(runnable,25*1000);
    }

    /**
     * Sends a single ping under the same conditions as the loop, without rescheduling. It records
     * lastPingTime only when a ping was actually sent.
     */
    public void sendPingDataContent(){
        if(imWebSocket.isOpen() && HeartWebSocketMannger.isConnect.get()) {
            FramedataImpl1 frame = new FramedataImpl1(Opcode.PING) {
                @Override
                public void isValid() throws InvalidDataException {
                }
            };
            ByteBuffer byteBuffer;
            if (App.IsAlive) {
                byteBuffer = ByteBuffer.wrap("op".getBytes());
            } else {
                byteBuffer = ByteBuffer.wrap("".getBytes());
            }
            frame.setFin(true);
            frame.setPayload(byteBuffer);
            HeartWebSocketMannger.showLog("sendPingData");
            imWebSocket.sendFrame(frame);
            HeartWebSocketMannger.lastPingTime=System.currentTimeMillis();
        }
    }

}
