package app.call

// Immutable UI state of the current call
data class CallUiState(
    val phase: CallStatus = CallStatus.IDLE,
    val callId: String = "",
    val conversationId: String = "",
    val mediaType: String = "AUDIO",
    val peerId: String = "",
    val peerDisplayName: String = "",
    val peerUsername: String = "",
    val peerAvatarKey: String? = null,
    val peerAvatarUrl: String? = null,
    val statusText: String = "",
    val connectedDurationSec: Int = 0,
    // On-device settings
    val isMicMuted: Boolean = false,
    val isSpeakerOn: Boolean = false,
    val isCameraEnabled: Boolean = true,
    val isFrontCamera: Boolean = true,
    // Peer media states
    val isPeerMuted: Boolean = false,
    val isPeerVideoEnabled: Boolean = true
)
