// Stand-in for the Open WebRTC Toolkit's SignalingChannelInterface (owt.p2p), never published to a
// registry.
package owt.p2p;

import owt.base.ActionCallback;

public interface SignalingChannelInterface {
    interface SignalingChannelObserver {
        void onMessage(String peerId, String message);

        void onServerDisconnected();
    }

    void addObserver(SignalingChannelObserver observer);

    void removeObserver(SignalingChannelObserver observer);

    void connect(String userInfo, ActionCallback<String> callback);

    void disconnect();

    void sendMessage(String peerId, String message, ActionCallback<Void> callback);
}
