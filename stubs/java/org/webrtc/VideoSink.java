// Stand-in for WebRTC's native engine, which does not run on this JVM: only the members the app calls.
package org.webrtc;

/** A receiver of a video track's frames; no frames are produced here. */
public interface VideoSink {
}
