// Stand-in for the Open WebRTC Toolkit's OwtP2PError (owt.p2p), never published to a registry:
// the error codes the signaling channel reports.
package owt.p2p;

public enum OwtP2PError {
    P2P_CONN_SERVER_UNKNOWN(2100),
    P2P_CLIENT_UNKNOWN(2200),
    P2P_CLIENT_ILLEGAL_ARGUMENT(2202);

    public final int value;

    OwtP2PError(int value) {
        this.value = value;
    }

    public static OwtP2PError get(int value) {
        for (OwtP2PError error : values()) {
            if (error.value == value) {
                return error;
            }
        }
        return P2P_CLIENT_UNKNOWN;
    }
}
