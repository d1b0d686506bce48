package app.call

import kotlinx.serialization.Serializable

// An ICE candidate as it travels in call.ice
@Serializable
data class IceCandidateDto(val candidate: String, val sdpMid: String?, val sdpMLineIndex: Int)
