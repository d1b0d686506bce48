// Stand-in for WebRTC's native engine, which does not run on this JVM: only the members the app calls.
package org.webrtc;

/**
 * No camera device exists here: the enumerator lists one front and one back camera, and their
 * capturer produces no frames.
 */
public class Camera1Enumerator implements CameraEnumerator {
    static final String FRONT = "Camera 1, Facing front";
    static final String BACK = "Camera 0, Facing back";

    public Camera1Enumerator(boolean captureToTexture) {
    }

    @Override
    public String[] getDeviceNames() {
        return new String[] {FRONT, BACK};
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return FRONT.equals(deviceName);
    }

    @Override
    public boolean isBackFacing(String deviceName) {
        return BACK.equals(deviceName);
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        if (!FRONT.equals(deviceName) && !BACK.equals(deviceName)) return null;
        return new CameraCapturer(deviceName);
    }
}
