/*
 * Implements the OWT peer-to-peer signaling channel over a Socket.IO connection. connect() reads a
 * JSON string holding host and token, builds the connection URL, registers the event listeners and
 * starts connecting. The pending connect callback gets success when the server sends
 * server-authenticated, or failure on an error event or once retries run out; success and the
 * run-out failure also clear it. After it is cleared, a terminal connect error goes to the
 * observers instead. Incoming owt-message events are split into sender and payload for each
 * observer, and sendMessage() emits outgoing ones and waits for an acknowledgement.
 */
package com.belrofen.voip;

import com.belrofen.utils.Logger;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import owt.base.ActionCallback;
import owt.base.OwtError;
import owt.p2p.OwtP2PError;
import owt.p2p.SignalingChannelInterface;

public class SocketSignalingChannel implements SignalingChannelInterface {
    private static final String TAG = "TelActivity";
    private final String CLIENT_CHAT_TYPE = "owt-message";
    private final String CLIENT_CHECK_TYPE = "owt-check-message";
    private final String SERVER_AUTHENTICATED = "server-authenticated";
    private final String FORCE_DISCONNECT = "server-disconnect";
    private final String CLIENT_TYPE_VALUE = "Android";
    /**
     * Both query prefixes start with '&' because they are appended after the "?token=" parameter.
     */
    private final String CLIENT_TYPE = "&clientType=";
    private final String CLIENT_VERSION_VALUE = "4.2.1";
    private final String CLIENT_VERSION = "&clientVersion=";
    /**
     * Passed to Socket.IO as its retry limit and compared against reconnectAttempts in
     * onConnectErrorCallback to detect that retrying has ended.
     */
    private final int MAX_RECONNECT_ATTEMPTS = 5;

    /**
     * An ArrayList, so add() keeps duplicates and an observer added twice is notified twice, while
     * remove() drops only its first occurrence.
     */
    private List<SignalingChannelObserver> signalingChannelObservers;
    private Socket socketIOClient;
    /**
     * Non-null only between connect() and either authentication or exhausted retries; when it is
     * null, a terminal connect error is routed to the observers instead.
     */
    private ActionCallback<String> connectCallback;
    /**
     * Counts the "reconnecting" events since the last reset, so only consecutive failed attempts
     * reach the limit.
     */
    private int reconnectAttempts = 0;

    public SocketSignalingChannel() {
        signalingChannelObservers = new ArrayList<SignalingChannelObserver>();
    }

    @Override
    public void addObserver(SignalingChannelObserver observer) {
        signalingChannelObservers.add(observer);
    }

    @Override
    public void removeObserver(SignalingChannelObserver observer) {
        signalingChannelObservers.remove(observer);
    }

    @Override
    public void connect(String url, ActionCallback<String> callback) {
        Logger.d(TAG, "userInfo received");
        try {
            // Stored before parsing, so the field is set even when parsing then fails.
            connectCallback = callback;
            JSONObject userJson = new JSONObject(url);
            String token = userJson.getString("token");
            String encodedToken = URLEncoder.encode(token, "UTF-8");
            String host = userJson.getString("host");
            String urlStr = host + "?token=" + encodedToken + CLIENT_TYPE + CLIENT_TYPE_VALUE +
                    CLIENT_VERSION + CLIENT_VERSION_VALUE;
            if (!isValid(urlStr)) {
                connectCallback.onFailure(new OwtError(OwtP2PError.P2P_CLIENT_ILLEGAL_ARGUMENT.value, "Invalid URL"));
                return;
            }
            IO.Options options = new IO.Options();
            // forceNew makes a new connection manager for this socket, so disconnecting the
            // previous socket below does not tear down the new one.
            options.forceNew = true;
            options.reconnection = true;
            options.reconnectionAttempts = MAX_RECONNECT_ATTEMPTS;
            // The old socket is disconnected so it stops its own reconnect attempts; its listeners
            // would otherwise keep changing the shared counter and callback.
            if (socketIOClient != null) {
                Logger.d(TAG, "stop reconnecting the former url");
                socketIOClient.disconnect();
            }
            socketIOClient = IO.socket(urlStr, options);
            reconnectAttempts = 0;
            socketIOClient.on("connect", args -> reconnectAttempts = 0)
                    .on("connect_error", onConnectErrorCallback)
                    .on("error", onErrorCallback)
                    .on("reconnecting", onReconnectingCallback)
                    .on(CLIENT_CHAT_TYPE,onMessageCallback)
                    .on(SERVER_AUTHENTICATED, onServerAuthenticatedCallback)
                    .on(FORCE_DISCONNECT, onForceDisconnectCallback);
            // Connecting is asynchronous; the outcome arrives only through the listeners
            // registered above.
            socketIOClient.connect();
        } catch (JSONException e) {
            if (callback != null)
                callback.onFailure(new OwtError(OwtP2PError.P2P_CLIENT_ILLEGAL_ARGUMENT.value, e.getMessage()));
        } catch (URISyntaxException e) {
            if (callback != null)
            callback.onFailure(new OwtError(OwtP2PError.P2P_CLIENT_ILLEGAL_ARGUMENT.value, e.getMessage()));
        } catch (UnsupportedEncodingException e) {
            if (callback != null)
            callback.onFailure(new OwtError(OwtP2PError.P2P_CLIENT_ILLEGAL_ARGUMENT.value, e.getMessage()));
        }
    }

    /**
     * Returns false only when the URL constructor rejects the string (for example, a host without
     * a scheme) or an explicit port is above 65535. A URL with no port gives getPort() -1, which
     * passes.
     */
    private boolean isValid(String urlString) {
        boolean validate = false;
        try {
            URL url = new URL(urlString);
            if (url.getPort() <= 65535) {
                validate = true;
            }
        } catch (MalformedURLException exception) {
        }
        return validate;
    }

    /**
     * connect_error fires after each failed try, but this acts only once the counter has reached
     * the limit. With the limit at 5, the fifth "reconnecting" event makes the next connect_error
     * terminal. The counter is then reset so a later round of failures is counted from zero.
     */
    private Emitter.Listener onConnectErrorCallback = args -> {
        // We expect connect error callback will be terminal event to tell callback
        // failure for connect failure after max reconnect attempts.
        if (reconnectAttempts >= MAX_RECONNECT_ATTEMPTS) {
            if (connectCallback != null) {
                connectCallback.onFailure(new OwtError(OwtP2PError.P2P_CONN_SERVER_UNKNOWN.value, "connect failed"));
                connectCallback = null;
            } else {
                for (SignalingChannelObserver observer : signalingChannelObservers) {
                    observer.onServerDisconnected();
                }
            }
            reconnectAttempts = 0;
        }
    };

    /**
     * A purely numeric payload such as "2001" is mapped through OwtP2PError.get() to a library
     * error code; any other payload becomes the error message. The callback is not cleared here,
     * and after authentication errors are ignored.
     */
    private Emitter.Listener onErrorCallback = args -> {
        if (connectCallback != null) {
            if (Pattern.compile("[0-9]+").matcher(args[0].toString()).matches()) {
                connectCallback.onFailure(new OwtError(OwtP2PError.get(Integer.parseInt(args[0].toString())).value, "Server error"));
            } else {
                connectCallback.onFailure(new OwtError(args[0].toString()));
            }
        }
    };
    /**
     * This counter is reset in connect(), on each successful connection and in onConnectErrorCallback.
     */
    private Emitter.Listener onReconnectingCallback = args -> reconnectAttempts++;
    /**
     * connect() does not register this listener; disconnect() and the forced-disconnect handler
     * add it, so only those paths reach the observers through it.
     */
    private Emitter.Listener onDisconnectCallback = args -> {
        for (SignalingChannelObserver observer : signalingChannelObservers) {
            observer.onServerDisconnected();
        }
    };
    /**
     * The first event argument, as a string, becomes the connect result. Clearing the callback
     * makes later error events a no-op and sends terminal connect errors to the observers.
     */
    private Emitter.Listener onServerAuthenticatedCallback = args -> {
        Logger.d(TAG, "onServerAuthenticatedCallback args="+args);
        if (connectCallback != null) {
            connectCallback.onSuccess(args[0].toString());
            connectCallback = null;
        }
    };
    /**
     * Turning reconnection off on the socket's manager makes the coming disconnect final, and the
     * disconnect listener added first tells the observers.
     */
    private Emitter.Listener onForceDisconnectCallback = args -> {
        Logger.d(TAG, "onForceDisconnectCallback args="+args);
        if (socketIOClient != null) {
            socketIOClient.on("disconnect", onDisconnectCallback);
            socketIOClient.io().reconnection(false);
        }
    };
    /**
     * args[0] is cast to a JSONObject expected to carry "from" and "data". A missing key throws
     * JSONException, which is printed per observer, and the loop moves on to the next observer.
     */
    private Emitter.Listener onMessageCallback = args -> {
        JSONObject message = (JSONObject) args[0];
        final String receiveMessage = message.toString();
        for (SignalingChannelObserver observer : signalingChannelObservers) {
            try {
                observer.onMessage(message.getString("from"), message.getString("data"));
                if(receiveMessage.indexOf("chat-signal")>=0){
                    if(receiveMessage.indexOf("answer")>=0){
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    private Emitter.Listener onCheckCallback = args -> {
        for (SignalingChannelObserver observer : signalingChannelObservers) {
            Logger.d(TAG, "socketIOClient onCheckCallback");
        }
    };

    @Override
    public void disconnect() {
        if (socketIOClient != null) {
            Logger.d(TAG, "Socket IO Disconnect.");
            socketIOClient.on("disconnect", onDisconnectCallback);
            socketIOClient.disconnect();
            socketIOClient = null;
        }
    }

    @Override
    public void sendMessage(String targetId, String message, final ActionCallback<Void> callback) {
        if (socketIOClient == null) {
            Logger.d(TAG, "socketIOClient is not established.");
            return;
        }
        JSONObject sentData = new JSONObject();
        try {
            sentData.put("to", targetId);
            sentData.put("data", message);

            if (socketIOClient == null) {
                return;
            }

            socketIOClient.emit(CLIENT_CHAT_TYPE, sentData, new Ack() {
                @Override
                public void call(Object... args) {
                    // The server acknowledges with no arguments on success; any argument, or null
                    // args, is treated as a failure.
                    if (args != null && args.length == 0) {
                        if (callback != null)
                            callback.onSuccess(null);
                    } else {
                        if (callback != null)
                            callback.onFailure(new OwtError("Failed to send message."));
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
