/*
 * Adapts WebRTC's Camera1Capturer to the OWT VideoCapturer interface. create chooses the first
 * front-facing camera, or the first listed camera when none faces front. It stores the requested
 * width, height and frame rate, which the getters report back to OWT. The source is always
 * reported as a camera.
 */
package com.belrofen.voip;

import org.webrtc.Camera1Capturer;
import org.webrtc.Camera1Enumerator;
import org.webrtc.CameraEnumerator;

import owt.base.Stream;
import owt.base.VideoCapturer;

public final class OwtVideoCapturer extends Camera1Capturer implements VideoCapturer {

    private int width;
    private int height;
    private int fps;

    private OwtVideoCapturer(String cameraName, boolean captureToTexture) {
        // No camera events handler is passed.
        super(cameraName, null, captureToTexture);
    }

    public static OwtVideoCapturer create(int width, int height, int fps, boolean captureToTexture) {
        String cameraName = getDeviceName(captureToTexture);

        OwtVideoCapturer capturer = new OwtVideoCapturer(cameraName, captureToTexture);

        // These fields are only stored here and returned by the getters; the size and rate are not
        // passed to the camera at this point.
        capturer.width = width;
        capturer.height = height;
        capturer.fps = fps;

        return capturer;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getFps() {
        return fps;
    }

    @Override
    public Stream.StreamSourceInfo.VideoSourceInfo getVideoSource() {
        return Stream.StreamSourceInfo.VideoSourceInfo.CAMERA;
    }

    public void switchCamera() {
        // Switches without a completion callback, so the caller is not told whether the switch
        // worked.
        super.switchCamera(null);
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    private static String getDeviceName(boolean captureToTexture) {
        CameraEnumerator enumerator = new Camera1Enumerator(captureToTexture);
        String deviceName = null;
        // Takes the first front-facing name in enumeration order.
        for (String name : enumerator.getDeviceNames()) {
            if (enumerator.isFrontFacing(name)) {
                deviceName = name;
                break;
            }
        }
        return deviceName == null ? enumerator.getDeviceNames()[0] : deviceName;
    }

}
