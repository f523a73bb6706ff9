package com.belrofen.voip;

/**
 * Observer of SocketSignalingChannel: a message from a peer and the loss of the server.
 */
public interface SignalingChannelObserver {
    void onMessage(String from, String data);

    void onServerDisconnected();
}
