// Stand-in for WebRTC's native engine, which does not run on this JVM: only the members the app calls.
package org.webrtc;

public class MediaStreamTrack {
    private final String id;
    private final String kind;
    private boolean enabled = true;
    private boolean disposed;

    MediaStreamTrack(String id, String kind) {
        this.id = id;
        this.kind = kind;
    }

    public String id() {
        return id;
    }

    public String kind() {
        return kind;
    }

    public boolean setEnabled(boolean enable) {
        if (disposed) throw new IllegalStateException("MediaStreamTrack has been disposed.");
        enabled = enable;
        return true;
    }

    public void dispose() {
        disposed = true;
    }
}
