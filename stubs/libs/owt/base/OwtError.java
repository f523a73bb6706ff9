// Stand-in for the Open WebRTC Toolkit's OwtError (owt.base), never published to a registry.
package owt.base;

public class OwtError {
    public final int errorCode;
    public final String errorMessage;

    public OwtError(String errorMessage) {
        this(0, errorMessage);
    }

    public OwtError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
