// Stand-in for WebRTC's native engine, which does not run on this JVM: only the members the app calls.
package org.webrtc;

import android.content.Context;

/** The host has no camera2 service, so callers fall back to Camera1Enumerator. */
public class Camera2Enumerator extends Camera1Enumerator {
    public Camera2Enumerator(Context context) {
        super(true);
    }

    public static boolean isSupported(Context context) {
        return false;
    }
}
