// Stand-in for the Open WebRTC Toolkit's ActionCallback (owt.base), never published to a registry.
package owt.base;

public interface ActionCallback<T> {
    void onSuccess(T result);

    void onFailure(OwtError error);
}
