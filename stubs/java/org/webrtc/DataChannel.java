// Stand-in for WebRTC's native engine, which does not run on this JVM: only the members the app calls.
package org.webrtc;

/** Named in PeerConnection.Observer; the app opens no data channel. */
public class DataChannel {
}
