// Stand-in for WebRTC's native engine, which does not run on this JVM: only the members the app calls.
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
    public AudioTrack(String id) {
        super(id, "audio");
    }
}
