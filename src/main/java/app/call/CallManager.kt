/*
 * Runs one WebRTC voice or video call at a time and publishes its progress as CallUiState through
 * callState, with local and remote video tracks in separate flows. Socket call events go to
 * EffectCollector, while the answer, hangup, reject, ICE and media-state messages go out through
 * SocketManager. Answering follows a fixed order: prepareMediaAndPeerConnection builds the
 * factory, fetches ICE servers, sets the audio route and adds the tracks, and only then is the
 * answer SDP created and sent. finishCallLocally and resetState share one teardown path: stop
 * ringing, cancel connectJob, release media and restore the audio mode. releaseAll also disposes
 * the factory and cancels the scope, so the manager cannot run calls after that.
 */
package app.call

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.Ringtone
import android.os.Build
import app.chat.event.Success
import app.data.ApiClient
import app.lorsarel.privatechat.core.model.WebRtcIceServerDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import org.webrtc.AudioSource
import org.webrtc.AudioTrack
import org.webrtc.Camera1Enumerator
import org.webrtc.Camera2Enumerator
import org.webrtc.CameraVideoCapturer
import org.webrtc.DefaultVideoDecoderFactory
import org.webrtc.DefaultVideoEncoderFactory
import org.webrtc.EglBase
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.SessionDescription
import org.webrtc.SurfaceTextureHelper
import org.webrtc.VideoSource
import org.webrtc.VideoTrack
import org.webrtc.audio.JavaAudioDeviceModule
import focus.FocusActionDispatcher
import feature.coroutines.EffectCollector
import socket.AppSocketEvent
import socket.SocketManager

class CallManager(context: Context, private val apiClient: ApiClient, val signaling: SocketManager) {
    val appContext = context.applicationContext
    private var factory: PeerConnectionFactory? = null
    var peerConnection: PeerConnection? = null
    // Set once the remote description is applied; remote ICE candidates are queued until then.
    var isRemoteDescSet = false
    private var audioSource: AudioSource? = null
    private var audioTrack: AudioTrack? = null
    var videoCapturer: CameraVideoCapturer? = null
    private var surfaceTextureHelper: SurfaceTextureHelper? = null
    private var videoSource: VideoSource? = null
    /**
     * pendingOfferSdp holds the caller's offer while the phase is INCOMING_RINGING; answerCall
     * does nothing without it, and releaseMediaResources clears it together with pendingHasVideo.
     */
    var pendingOfferSdp: String? = null; private var pendingHasVideo: Boolean = false

    private val _localVideoTrack = MutableStateFlow<VideoTrack?>(null); val localVideoTrack: StateFlow<VideoTrack?> = _localVideoTrack.asStateFlow()
    private val _remoteVideoTrack = MutableStateFlow<VideoTrack?>(null); val remoteVideoTrack: StateFlow<VideoTrack?> = _remoteVideoTrack.asStateFlow()
    /**
     * _callState is public and mutable, so code outside this class can also write the state;
     * callState and state are two read-only views of the same flow.
     */
    val _callState = MutableStateFlow(CallUiState()); val callState = _callState.asStateFlow(); val state: StateFlow<CallUiState> get() = callState
    /**
     * Coroutines run on the main thread, and the SupervisorJob keeps one failing child from
     * cancelling the others.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * iceServers caches only a successful server response, and eglBase is created on first use and
     * shared by the codec factories and the camera texture helper.
     */
    private var iceServers: List<WebRtcIceServerDto>? = null; val eglBase = lazy { EglBase.create() }
    /**
     * connectJob is the parent of the duration counter and the connect monitor, so cancelling it
     * stops both.
     */
    private var connectJob: Job? = null; var ringtone: Ringtone? = null; var ringTimeoutJob: Job? = null
    private val audioManager = appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * Remote candidates that arrive before the remote description is set wait here until
     * flushPendingIceCandidates adds them.
     */
    val pendingIceCandidates = mutableListOf<IceCandidate>()

    // Call events from the socket run through EffectCollector's call branch (kind 6).
    private val callEventCollector = EffectCollector(6, this)
    val signalingClient: SocketManager get() = signaling

    /**
     * The state is reset and the call-event collector starts as soon as the manager is built.
     */
    init { scope.launch { resetState() }; scope.launch { collectCallEvents(this@CallManager) } }

    /**
     * Forwards a socket event to the collector and suspends until the collector's emit returns.
     */
    suspend fun onCallEvent(event: AppSocketEvent) = callEventCollector.emit(event)

    // Prefers a front camera, then a back camera, then whatever device is listed first.
    private fun selectCamera(): Pair<CameraVideoCapturer, Boolean>? {
        // Uses the Camera2 API when the device supports it, otherwise Camera1.
        val ct = if (Camera2Enumerator.isSupported(appContext)) Camera2Enumerator(appContext) else Camera1Enumerator(false)
        val names = ct.deviceNames.toList()
        // If a front camera is listed but createCapturer returns null, the search falls through to
        // a back camera or the first device.
        names.firstOrNull { ct.isFrontFacing(it) }?.let { val c = ct.createCapturer(it, null); if (c != null) return Pair(c, true) }
        (names.firstOrNull { ct.isBackFacing(it) } ?: names.firstOrNull())?.let { val c = ct.createCapturer(it, null); if (c != null) return Pair(c, false) }
        return null
    }

    /**
     * Each observer is tied to one callId and convId, so the ICE messages and state handling it
     * starts always name that call.
     */
    private inner class PeerObserver(private val callId: String, private val convId: String) : PeerConnection.Observer {
        override fun onSignalingChange(s: PeerConnection.SignalingState) {}
        /**
         * DISCONNECTED only changes the status text, because ICE may recover. FAILED hangs up and
         * ends the call (handleIceConnectionState).
         */
        override fun onIceConnectionChange(state: PeerConnection.IceConnectionState) { when (state) { PeerConnection.IceConnectionState.CONNECTED, PeerConnection.IceConnectionState.COMPLETED, PeerConnection.IceConnectionState.FAILED -> scope.launch { handleIceConnectionState(state, this@CallManager, callId, convId) }; PeerConnection.IceConnectionState.DISCONNECTED -> scope.launch { _callState.update { it.copy(statusText = "Koneksi terputus...") } }; else -> {} } }
        override fun onIceConnectionReceivingChange(r: Boolean) {}; override fun onIceGatheringChange(s: PeerConnection.IceGatheringState) {}
        /**
         * Every locally gathered candidate is sent right away as JSON, with sdp, sdpMid and
         * sdpMLineIndex.
         */
        override fun onIceCandidate(c: IceCandidate) { signaling.emitCallIceCandidate(callId, convId, SignalingJson.APP.encodeToString(IceCandidateDto.serializer(), c.toDto())) }
        override fun onIceCandidatesRemoved(c: Array<out IceCandidate>?) {}; override fun onAddStream(s: org.webrtc.MediaStream?) {}
        override fun onRemoveStream(s: org.webrtc.MediaStream?) {}; override fun onDataChannel(c: org.webrtc.DataChannel?) {}
        override fun onRenegotiationNeeded() {}; override fun onAddTrack(r: org.webrtc.RtpReceiver?, s: Array<out org.webrtc.MediaStream>?) {
            // Only video tracks are kept in remoteVideoTrack; other remote tracks are ignored
            // here.
            val t = r?.track() ?: return; if (t is VideoTrack) _remoteVideoTrack.value = t
        }
    }

    /**
     * The SDP line of the candidate goes into the DTO's candidate field.
     */
    private fun IceCandidate.toDto() = IceCandidateDto(candidate = sdp, sdpMid = sdpMid, sdpMLineIndex = sdpMLineIndex)

    // Adds the remote candidates queued so far to the connection; failures of single candidates are ignored.
    fun flushPendingIceCandidates(connection: PeerConnection) {
        if (pendingIceCandidates.isEmpty()) return
        // The queue is copied and cleared before any candidate is added, and each add is wrapped
        // so one bad candidate does not stop the rest.
        val queued = pendingIceCandidates.toList(); pendingIceCandidates.clear()
        queued.forEach { runCatching { connection.addIceCandidate(it) } }
    }

    /**
     * Returns false if any step throws or no peer connection can be created, and true otherwise,
     * including for a video call with no usable camera.
     */
    suspend fun prepareMediaAndPeerConnection(callId: String, converId: String, hasVideo: Boolean, speakerOn: Boolean): Boolean {
        return try {
            val f = createFactory(); val ice = fetchIceServers()
            // A failure to switch the audio mode or route is ignored, so the call still goes ahead
            // with the current routing.
            try { audioManager.mode = AudioManager.MODE_IN_COMMUNICATION; setSpeakerRoute(speakerOn) } catch (_: Throwable) {}
            val config = PeerConnection.RTCConfiguration(ice).apply {
                // Unified Plan is the mode that takes addTrack with stream ids, and continual
                // gathering keeps collecting candidates for the rest of the call.
                sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN
                continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY
            }
            // Returning false here leaves the audio mode set. answerIncoming's finishCallLocally restores
            // it.
            val pc = f.createPeerConnection(config, PeerObserver(callId, converId)) ?: return false
            peerConnection = pc
            val src = f.createAudioSource(MediaConstraints()); val at = f.createAudioTrack("NOVA_AUDIO_0", src).apply { setEnabled(true) }
            // The audio and video tracks share one stream id, so the other side can group them
            // into one stream.
            audioSource = src; audioTrack = at; pc.addTrack(at, listOf("NOVA_MEDIA_STREAM"))
            if (hasVideo) { selectCamera()?.let { (c, front) ->
                    val st = SurfaceTextureHelper.create("NovaCamThread", eglBase.value.eglBaseContext)
                    val vs = f.createVideoSource(c.isScreencast); c.initialize(st, appContext, vs.capturerObserver)
                    // Tries 1280x720 at 30 fps and falls back to 640x480 at 24 fps; if the
                    // fallback also fails, that error is ignored.
                    runCatching { c.startCapture(1280, 720, 30) }.onFailure { runCatching { c.startCapture(640, 480, 24) } }
                    val vt = f.createVideoTrack("NOVA_VIDEO_0", vs).apply { setEnabled(true) }
                    // Keeping the capturer, helper and source in fields is what lets
                    // releaseMediaResources stop and dispose them later.
                    videoCapturer = c; surfaceTextureHelper = st; videoSource = vs; _localVideoTrack.value = vt; _callState.update { it.copy(isFrontCamera = front) }
                    pc.addTrack(vt, listOf("NOVA_MEDIA_STREAM"))
                }
            }; true
        } catch (_: Throwable) { false }
    }

    /**
     * Does nothing beyond stopping the ringtone if the call is already CONNECTED, ENDED or IDLE,
     * so repeated ICE CONNECTED/COMPLETED reports do not restart the timer.
     */
    fun markConnected() { stopRinging(); val ph = _callState.value.phase
        if (ph != CallStatus.CONNECTED && ph != CallStatus.ENDED && ph != CallStatus.IDLE) {
            _callState.update { it.copy(phase = CallStatus.CONNECTED, statusText = "Terhubung") }; connectJob?.cancel()
            // The counter runs as a child of connectJob, so cancelling connectJob stops it
            // together with the monitor.
            connectJob = scope.launch { launch { countConnectedSeconds() }; monitorConnected() }
        }
    }

    /**
     * This ends the call only if the phase is still CONNECTING after 7 seconds. finishCallLocally and
     * resetState cancel it through connectJob.
     */
    private suspend fun monitorConnected() { delay(7_000L); if (_callState.value.phase == CallStatus.CONNECTING) finishCallLocally("Tidak ada jawaban") }

    // Counts the seconds the call screen shows while the call stays connected; it ends with connectJob.
    private suspend fun countConnectedSeconds() { while (true) { delay(1_000L); _callState.update { it.copy(connectedDurationSec = it.connectedDurationSec + 1) } } }

    fun setSpeakerRoute(speakerOn: Boolean) {
        // If reading the SDK level fails, the route stays as it is.
        val sdk = runCatching { Build.VERSION.SDK_INT }.getOrNull() ?: return
        runCatching {
            if (sdk >= Build.VERSION_CODES.S) {
                // From Android 12 on, the communication device is chosen directly: the built-in
                // speaker, or else an earpiece or wired headset/headphones, and the choice is
                // cleared if none of those is present. The legacy speakerphone flag below is then
                // set on every version.
                if (speakerOn) audioManager.availableCommunicationDevices.firstOrNull { it.type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER }?.let { audioManager.setCommunicationDevice(it) }
                else audioManager.availableCommunicationDevices.firstOrNull { it.type in listOf(AudioDeviceInfo.TYPE_BUILTIN_EARPIECE, AudioDeviceInfo.TYPE_WIRED_HEADSET, AudioDeviceInfo.TYPE_WIRED_HEADPHONES) }?.let { audioManager.setCommunicationDevice(it) } ?: audioManager.clearCommunicationDevice()
            }
            audioManager.isSpeakerphoneOn = speakerOn
        }
    }

    /**
     * next is the new muted state, so the mic track is enabled as its opposite; the mute state
     * goes to the peer only once a call id exists, together with the current camera flag.
     */
    fun toggleMute() { val next = !_callState.value.isMicMuted; audioTrack?.setEnabled(!next); _callState.update { it.copy(isMicMuted = next) }; val s = _callState.value; if (s.callId.isNotBlank()) signaling.emitCallMediaState(s.callId, s.conversationId, next, s.isCameraEnabled) }
    // Camera on/off in a video call and the front/back switch: FocusActionDispatcher ids 7 and 8.
    fun toggleCameraEnabled() = FocusActionDispatcher(0, this, CallManager::class.java, "toggleCameraEnabled", "toggleCameraEnabled()V", 0, 0, 7)()
    fun switchCameraFrontBack() = FocusActionDispatcher(0, this, CallManager::class.java, "switchCameraFrontBack", "switchCameraFrontBack()V", 0, 0, 8)()
    /**
     * Applies the audio route first, then records the new speaker flag in the state.
     */
    fun toggleSpeaker() { val next = !_callState.value.isSpeakerOn; setSpeakerRoute(next); _callState.update { it.copy(isSpeakerOn = next) } }

    fun answerCall() {
        // Only a ringing incoming call with a stored offer can be answered; a second tap after the
        // phase has changed is ignored.
        val s = _callState.value; if (s.phase != CallStatus.INCOMING_RINGING) return
        val offerSdp = pendingOfferSdp ?: return; val hasVideo = s.mediaType == "VIDEO"
        // Passes the snapshot taken before the phase changed, so answerCallFlow gets the call's
        // ids and media type as they were while it was ringing.
        stopRinging(); _callState.update { it.copy(phase = CallStatus.CONNECTING, statusText = "Menghubungkan...") }; scope.launch { answerCallFlow(this@CallManager, s, hasVideo, offerSdp) }
    }

    private suspend fun answerIncoming(state: CallUiState, hasVideo: Boolean, target: String) {
        // The speaker starts off for an answered call; every failure ends the call locally with a
        // reason rather than leaving it stuck in CONNECTING.
        try { if (!prepareMediaAndPeerConnection(state.callId, state.conversationId, hasVideo, false)) { finishCallLocally("Gagal menjawab panggilan"); return }
            val ansSdp = createAndApplyAnswer() ?: run { finishCallLocally("Jawaban gagal"); return }
            // hasVideo is passed for both video arguments of the answer.
            signaling.emitCallAnswer(state.callId, state.conversationId, target, ansSdp, hasVideo, hasVideo)
        } catch (_: Throwable) { finishCallLocally("Jawaban gagal") }
    }

    /**
     * Resumes with the answer SDP text once it has been created, or with null if there is no peer
     * connection or creation fails; the result of setLocalDescription is not awaited.
     */
    private suspend fun createAndApplyAnswer(): String? = suspendCancellableCoroutine { cont ->
        val pc = peerConnection ?: run { cont.resume(null) { }; return@suspendCancellableCoroutine }; val c = MediaConstraints()
        pc.createAnswer(object : SdpObserverAdapter() { override fun onCreateSuccess(s: SessionDescription) { pc.setLocalDescription(object : SdpObserverAdapter() { override fun onSetSuccess() { } }, s); cont.resume(s.description) { } }; override fun onCreateFailure(e: String){ cont.resume(null){} } }, c)
    }

    fun acceptCall() = answerCall()
    fun toggleMicrophone() = toggleMute()
    fun endCall() = hangUp()

    /**
     * A ringing incoming call is declined rather than hung up, and an idle state sends nothing.
     */
    fun hangUp() { val s = _callState.value; if (s.phase == CallStatus.IDLE) return
        if (s.phase == CallStatus.INCOMING_RINGING) { declineCall(); return }; signaling.emitCallHangup(s.callId, s.conversationId); finishCallLocally("Panggilan diakhiri")
    }

    fun declineCall() {
        val s = _callState.value; if (s.phase != CallStatus.INCOMING_RINGING) return
        // A declined call goes straight back to the default state without passing through ENDED.
        signaling.emitCallReject(s.callId, s.conversationId, "declined"); resetState()
    }

    /**
     * Phase becomes ENDED with the reason first, so the screen shows it; callStateResetFlow then
     * returns the state to IDLE 1.25 s later.
     */
    fun finishCallLocally(reason: String) { stopRinging(); connectJob?.cancel(); connectJob = null; releaseMediaResources()
        // Restores normal audio: clears the communication device on Android 12 and later, turns
        // the speakerphone off and sets MODE_NORMAL, skipping all of it if the SDK level cannot be
        // read.
        val sdk = runCatching { Build.VERSION.SDK_INT }.getOrNull(); if (sdk != null) { runCatching { if (sdk >= Build.VERSION_CODES.S) audioManager.clearCommunicationDevice(); audioManager.isSpeakerphoneOn = false; audioManager.mode = AudioManager.MODE_NORMAL } }
        _callState.update { it.copy(phase = CallStatus.ENDED, statusText = reason) }; scope.launch { callStateResetFlow(this@CallManager) }
    }

    fun resetState() { stopRinging(); connectJob?.cancel(); connectJob = null; releaseMediaResources()
        val sdk = runCatching { Build.VERSION.SDK_INT }.getOrNull(); if (sdk != null) { runCatching { if (sdk >= Build.VERSION_CODES.S) audioManager.clearCommunicationDevice(); audioManager.isSpeakerphoneOn = false; audioManager.mode = AudioManager.MODE_NORMAL } }
        // Unlike finishCallLocally, no ENDED phase is shown; the state becomes a fresh CallUiState
        // at once.
        _callState.value = CallUiState()
    }

    fun releaseAll() {
        // The peer is told about the hangup only when a call with an id is still active.
        val s = _callState.value; if (s.phase != CallStatus.IDLE && s.phase != CallStatus.ENDED && s.callId.isNotBlank()) signaling.emitCallHangup(s.callId, s.conversationId)
        // The scope is cancelled last, so nothing launched on this manager runs after releaseAll;
        // if eglBase was never used, reading its value creates it here just to release it.
        resetState(); factory?.let { runCatching { it.dispose() } }; factory = null; runCatching { eglBase.value.release() }; scope.cancel()
    }

    /**
     * The factory is built once and reused for every later call until releaseAll disposes it.
     */
    fun createFactory(): PeerConnectionFactory { factory?.let { return it }
        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(appContext).setEnableInternalTracer(false).createInitializationOptions())
        val adm = JavaAudioDeviceModule.builder(appContext).setUseHardwareAcousticEchoCanceler(true).setUseHardwareNoiseSuppressor(true).createAudioDeviceModule()
        // The encoder factory is created with its two flags set to true, and both codec factories
        // share the EGL context used by the camera helper.
        val f = PeerConnectionFactory.builder().setAudioDeviceModule(adm).setVideoEncoderFactory(DefaultVideoEncoderFactory(eglBase.value.eglBaseContext, true, true)).setVideoDecoderFactory(DefaultVideoDecoderFactory(eglBase.value.eglBaseContext)).createPeerConnectionFactory(); adm.release(); factory = f; return f
    }

    /**
     * Clears all per-call state first, so a new call does not get the last call's offer, queued
     * candidates or remote-description flag.
     */
    fun releaseMediaResources() { pendingOfferSdp = null; pendingHasVideo = false; pendingIceCandidates.clear(); isRemoteDescSet = false
        // The flows drop the tracks before the tracks are disposed, so observers stop using them
        // first.
        _remoteVideoTrack.value = null; val lt = _localVideoTrack.value; _localVideoTrack.value = null
        // Capture stops before the capturer, its video source and the texture helper are disposed,
        // and every dispose is wrapped so one failure does not skip the rest.
        videoCapturer?.let { c -> runCatching { c.stopCapture() }; runCatching { c.dispose() } }; videoCapturer = null
        runCatching { lt?.dispose() }; runCatching { videoSource?.dispose() }; videoSource = null
        runCatching { surfaceTextureHelper?.dispose() }; surfaceTextureHelper = null
        runCatching { audioTrack?.dispose() }; audioTrack = null; runCatching { audioSource?.dispose() }; audioSource = null
        // The peer connection is closed and disposed last, after every track it carries has been
        // released.
        peerConnection?.let { runCatching { it.close() }; runCatching { it.dispose() } }; peerConnection = null
    }

    suspend fun fetchIceServers(): List<PeerConnection.IceServer> {
        // Only a Success result is cached; any other result gives an empty list and leaves the
        // cache unset, so the next call asks the server again.
        val live = iceServers ?: withContext(Dispatchers.IO) { apiClient.fetchWebRtcConfig().let { when (it) { is Success -> it.value.iceServers.also { iceServers = it }; else -> emptyList() } } }
        // With no servers from the backend, two public STUN servers are used instead.
        if (live.isEmpty()) return listOf(PeerConnection.IceServer.builder(listOf("stun:stun.l.google.com:19302", "stun:stun1.l.google.com:19302")).createIceServer())
        return live.mapNotNull { entry -> val urls = entry.urls; val user = entry.username; val cred = entry.credential
            // Entries with no URLs are dropped, and a blank username or credential is not set.
            if (urls.isEmpty()) null else PeerConnection.IceServer.builder(entry.urls).apply { if (!user.isNullOrBlank()) setUsername(user); if (!cred.isNullOrBlank()) setPassword(cred) }.createIceServer() }
    }

    /**
     * Safe to call more than once, since the timeout job and the ringtone are set to null after
     * they are stopped.
     */
    fun stopRinging() { ringTimeoutJob?.cancel(); ringTimeoutJob = null; runCatching { ringtone?.stop() }; ringtone = null }
}
