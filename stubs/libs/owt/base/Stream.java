// Stand-in for the Open WebRTC Toolkit's Stream (owt.base), never published to a registry: only
// the video source kinds the capturer names.
package owt.base;

public abstract class Stream {
    public static class StreamSourceInfo {
        public enum VideoSourceInfo {
            CAMERA
        }
    }
}
