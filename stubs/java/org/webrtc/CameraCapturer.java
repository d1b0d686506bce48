// Stand-in for WebRTC's native engine, which does not run on this JVM: only the members the app calls.
package org.webrtc;

import android.content.Context;

/** Keeps the chosen camera and the capture state; no frames are produced. */
class CameraCapturer implements CameraVideoCapturer {
    private String deviceName;
    private CapturerObserver observer;
    private boolean capturing;

    CameraCapturer(String deviceName) {
        this.deviceName = deviceName;
    }

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
        this.observer = capturerObserver;
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        if (observer == null) throw new IllegalStateException("CameraCapturer must be initialized before calling startCapture.");
        capturing = true;
        observer.onCapturerStarted(true);
    }

    @Override
    public void stopCapture() {
        if (capturing) {
            capturing = false;
            observer.onCapturerStopped();
        }
    }

    @Override
    public void switchCamera(CameraSwitchHandler switchEventsHandler) {
        deviceName = Camera1Enumerator.FRONT.equals(deviceName) ? Camera1Enumerator.BACK : Camera1Enumerator.FRONT;
        if (switchEventsHandler != null) {
            switchEventsHandler.onCameraSwitchDone(Camera1Enumerator.FRONT.equals(deviceName));
        }
    }

    @Override
    public void dispose() {
        stopCapture();
    }

    @Override
    public boolean isScreencast() {
        return false;
    }
}
