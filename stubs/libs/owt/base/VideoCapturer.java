// Stand-in for the Open WebRTC Toolkit's VideoCapturer (owt.base), never published to a registry.
package owt.base;

public interface VideoCapturer extends org.webrtc.VideoCapturer {
    int getWidth();

    int getHeight();

    int getFps();

    Stream.StreamSourceInfo.VideoSourceInfo getVideoSource();
}
