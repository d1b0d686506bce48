/*
 * Serializable call configuration holding ICE server entries; when the list is absent from input,
 * it decodes as empty.
 */
package app.lorsarel.privatechat.core.model

import kotlinx.serialization.Serializable

@Serializable
data class WebRtcCallConfigResponse(
    val iceServers: List<WebRtcIceServerDto> = emptyList()
)
