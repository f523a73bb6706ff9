/*
 * Callbacks through which pullers report their audio starting and stopping.
 */
package com.belrofen.voip;

public interface PullerListener {
    void onPullStarted(String userId);
    void onPullStopped();
    void onPullFailedToConnect();
    void onPullDisconnected();
}
