// Stand-in for WebRTC's native engine, which does not run on this JVM: only the members the app calls.
package org.webrtc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Builds its offer and answer SDP from the tracks added, takes remote descriptions, hands one host
 * candidate per media section to the observer shortly after the local description is set, and reports ICE
 * CHECKING then CONNECTED once both descriptions are set and a remote candidate has been added.
 * No media flows. Observers and SdpObservers are called on the connection's own signalling thread.
 */
public class PeerConnection {
    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public enum SdpSemantics { PLAN_B, UNIFIED_PLAN }

    public enum ContinualGatheringPolicy { GATHER_ONCE, GATHER_CONTINUALLY }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams);
    }

    public static class IceServer {
        public final List<String> urls;
        public final String username;
        public final String password;

        private IceServer(List<String> urls, String username, String password) {
            this.urls = urls;
            this.username = username;
            this.password = password;
        }

        public static class Builder {
            private final List<String> urls;
            private String username = "";
            private String password = "";

            private Builder(List<String> urls) {
                if (urls == null || urls.isEmpty()) throw new IllegalArgumentException("urls == null || urls.isEmpty(): " + urls);
                this.urls = urls;
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(urls, username, password);
            }
        }

        public static Builder builder(List<String> urls) {
            return new Builder(urls);
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public SdpSemantics sdpSemantics = SdpSemantics.PLAN_B;
        public ContinualGatheringPolicy continualGatheringPolicy = ContinualGatheringPolicy.GATHER_ONCE;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    private static final class Section {
        final String kind;
        final String trackId;
        final String streamId;

        Section(String kind, String trackId, String streamId) {
            this.kind = kind;
            this.trackId = trackId;
            this.streamId = streamId;
        }
    }

    private final Observer observer;
    private final ScheduledExecutorService signalingThread = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "webrtc-signaling");
        t.setDaemon(true);
        return t;
    });
    private final List<Section> localSections = new ArrayList<>();
    private SessionDescription localDescription;
    private volatile SessionDescription remoteDescription;
    private SignalingState signalingState = SignalingState.STABLE;
    private volatile IceConnectionState iceState = IceConnectionState.NEW;
    private int remoteCandidates;
    private final long sessionId = System.nanoTime() & 0x7fffffffL;
    private final int localPort = 50000 + (int) (sessionId % 10000);

    /**
     * The configuration, ICE servers included, is ignored in this stub, whereas WebRTC uses those
     * servers when gathering candidates.
     */
    PeerConnection(RTCConfiguration config, Observer observer) {
        this.observer = observer;
    }

    /**
     * addTrack returns nothing here, whereas WebRTC's returns the RtpSender for the track. This
     * stub only records a section for the SDP and asks the observer to renegotiate.
     */
    public void addTrack(MediaStreamTrack track, List<String> streamIds) {
        if (signalingState == SignalingState.CLOSED) throw new IllegalStateException("PeerConnection is closed.");
        localSections.add(new Section(track.kind(), track.id(), streamIds.isEmpty() ? "-" : streamIds.get(0)));
        signalingThread.execute(observer::onRenegotiationNeeded);
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        signalingThread.execute(() -> {
            if (signalingState != SignalingState.STABLE && signalingState != SignalingState.HAVE_LOCAL_OFFER) {
                sdpObserver.onCreateFailure("CreateOffer called in wrong state: " + signalingState);
                return;
            }
            List<Section> sections = new ArrayList<>(localSections);
            // A kind the constraints ask to receive but no local track sends gets a recvonly section.
            for (String kind : new String[] {"audio", "video"}) {
                if (wants(constraints, kind) && !hasKind(sections, kind)) sections.add(new Section(kind, null, null));
            }
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, buildSdp(sections)));
        });
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        signalingThread.execute(() -> {
            if (signalingState != SignalingState.HAVE_REMOTE_OFFER) {
                sdpObserver.onCreateFailure("CreateAnswer called in wrong state: " + signalingState);
                return;
            }
            // The answer keeps the offer's sections in order; each is answered by a local track of its kind.
            List<Section> free = new ArrayList<>(localSections);
            List<Section> sections = new ArrayList<>();
            for (String kind : mediaKinds(remoteDescription.description)) {
                Section match = null;
                for (Section s : free) {
                    if (s.kind.equals(kind)) {
                        match = s;
                        break;
                    }
                }
                if (match != null) free.remove(match);
                sections.add(match != null ? match : new Section(kind, null, null));
            }
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, buildSdp(sections)));
        });
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        signalingThread.execute(() -> {
            SignalingState next = nextState(sdp.type, true);
            if (next == null) {
                sdpObserver.onSetFailure("Failed to set local " + sdp.type + " sdp: Called in wrong state: " + signalingState);
                return;
            }
            localDescription = sdp;
            changeSignaling(next);
            sdpObserver.onSetSuccess();
            // Gathering takes a moment, as on a device asking its STUN servers: the candidates follow the caller's signalling.
            signalingThread.schedule(() -> gatherCandidates(sdp), 500, TimeUnit.MILLISECONDS);
            checkConnectivity();
        });
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        signalingThread.execute(() -> {
            // Only the leading version line and the presence of an m= line are checked here,
            // whereas WebRTC parses the whole description before accepting it.
            if (sdp.description == null || !sdp.description.startsWith("v=0") || mediaKinds(sdp.description).isEmpty()) {
                sdpObserver.onSetFailure("Failed to set remote " + sdp.type + " sdp: Failed to parse SessionDescription.");
                return;
            }
            SignalingState next = nextState(sdp.type, false);
            if (next == null) {
                sdpObserver.onSetFailure("Failed to set remote " + sdp.type + " sdp: Called in wrong state: " + signalingState);
                return;
            }
            remoteDescription = sdp;
            changeSignaling(next);
            sdpObserver.onSetSuccess();
            String[] lines = sdp.description.split("\r\n");
            String kind = null;
            for (String line : lines) {
                if (line.startsWith("m=")) kind = line.substring(2, line.indexOf(' '));
                if (line.startsWith("a=msid:") && kind != null) {
                    String[] ids = line.substring(7).split(" ");
                    MediaStreamTrack track = "video".equals(kind) ? new VideoTrack(ids[1]) : new AudioTrack(ids[1]);
                    observer.onAddTrack(new RtpReceiver(track), new MediaStream[] {new MediaStream(ids[0])});
                }
            }
            checkConnectivity();
        });
    }

    /** Returns false while no remote description is set, as the engine refuses the candidate then. */
    public boolean addIceCandidate(IceCandidate candidate) {
        if (remoteDescription == null || candidate.sdp == null || !candidate.sdp.startsWith("candidate:")) return false;
        signalingThread.execute(() -> {
            remoteCandidates++;
            checkConnectivity();
        });
        return true;
    }

    public IceConnectionState iceConnectionState() {
        return iceState;
    }

    public void close() {
        signalingThread.execute(() -> {
            if (signalingState == SignalingState.CLOSED) return;
            changeIce(IceConnectionState.CLOSED);
            changeSignaling(SignalingState.CLOSED);
        });
    }

    public void dispose() {
        close();
        signalingThread.shutdown();
    }

    private SignalingState nextState(SessionDescription.Type type, boolean local) {
        if (signalingState == SignalingState.STABLE && type == SessionDescription.Type.OFFER) {
            return local ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.HAVE_REMOTE_OFFER;
        }
        if (type == SessionDescription.Type.ANSWER
                && signalingState == (local ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.HAVE_LOCAL_OFFER)) {
            return SignalingState.STABLE;
        }
        return null;
    }

    private void changeSignaling(SignalingState next) {
        signalingState = next;
        observer.onSignalingChange(next);
    }

    private void changeIce(IceConnectionState next) {
        if (iceState == next) return;
        iceState = next;
        observer.onIceConnectionChange(next);
    }

    /**
     * The candidates here are fixed loopback host candidates, one per m= line, on localPort plus
     * the line's index, sent 500 ms after the local description is set. WebRTC instead gathers
     * them from the device's network interfaces and the configured ICE servers.
     */
    private void gatherCandidates(SessionDescription sdp) {
        if (signalingState == SignalingState.CLOSED) return;
        observer.onIceGatheringChange(IceGatheringState.GATHERING);
        List<String> kinds = mediaKinds(sdp.description);
        for (int i = 0; i < kinds.size(); i++) {
            observer.onIceCandidate(new IceCandidate(String.valueOf(i), i,
                    "candidate:" + (i + 1) + " 1 udp 2122260223 127.0.0.1 " + (localPort + i) + " typ host generation 0"));
        }
        observer.onIceGatheringChange(IceGatheringState.COMPLETE);
    }

    /**
     * CONNECTED follows from both descriptions plus one added remote candidate, with no
     * connectivity check on the network, whereas WebRTC connects only after a candidate pair
     * answers its checks. COMPLETED, FAILED and DISCONNECTED never occur here.
     */
    private void checkConnectivity() {
        if (signalingState != SignalingState.STABLE || localDescription == null || remoteDescription == null) return;
        if (iceState == IceConnectionState.NEW) changeIce(IceConnectionState.CHECKING);
        if (remoteCandidates > 0 && iceState == IceConnectionState.CHECKING) changeIce(IceConnectionState.CONNECTED);
    }

    private String buildSdp(List<Section> sections) {
        StringBuilder sb = new StringBuilder();
        sb.append("v=0\r\n").append("o=- ").append(sessionId).append(" 2 IN IP4 127.0.0.1\r\n").append("s=-\r\n").append("t=0 0\r\n");
        sb.append("a=group:BUNDLE");
        for (int i = 0; i < sections.size(); i++) sb.append(' ').append(i);
        sb.append("\r\n");
        for (int i = 0; i < sections.size(); i++) {
            Section s = sections.get(i);
            boolean audio = "audio".equals(s.kind);
            sb.append("m=").append(s.kind).append(" 9 UDP/TLS/RTP/SAVPF ").append(audio ? "111" : "96").append("\r\n");
            sb.append("c=IN IP4 0.0.0.0\r\n");
            sb.append("a=mid:").append(i).append("\r\n");
            sb.append(s.trackId != null ? "a=sendrecv\r\n" : "a=recvonly\r\n");
            if (s.trackId != null) sb.append("a=msid:").append(s.streamId).append(' ').append(s.trackId).append("\r\n");
            sb.append(audio ? "a=rtpmap:111 opus/48000/2\r\n" : "a=rtpmap:96 VP8/90000\r\n");
        }
        return sb.toString();
    }

    private static List<String> mediaKinds(String sdp) {
        if (sdp == null) return Collections.emptyList();
        List<String> kinds = new ArrayList<>();
        for (String line : sdp.split("\r\n")) {
            if (line.startsWith("m=") && line.indexOf(' ') > 2) kinds.add(line.substring(2, line.indexOf(' ')));
        }
        return kinds;
    }

    private static boolean hasKind(List<Section> sections, String kind) {
        for (Section s : sections) if (s.kind.equals(kind)) return true;
        return false;
    }

    private static boolean wants(MediaConstraints constraints, String kind) {
        if (constraints == null) return false;
        String key = "OfferToReceive" + Character.toUpperCase(kind.charAt(0)) + kind.substring(1);
        for (MediaConstraints.KeyValuePair pair : constraints.mandatory) {
            if (pair.getKey().equals(key)) return "true".equals(pair.getValue());
        }
        return false;
    }
}
