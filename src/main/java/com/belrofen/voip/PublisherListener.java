/*
 * Receives publisher lifecycle events; onPublishStopped carries the stopped call's voipId.
 */
package com.belrofen.voip;

public interface PublisherListener {

  void onPublishStarted();

  void onPublishStopped(String voipId);

  void onPublishFailedToConnect();

  void onPublishDisconnected();

}
