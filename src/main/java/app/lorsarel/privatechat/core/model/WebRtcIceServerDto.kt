/*
 * Serializable ICE server entry of URLs with optional username and credential; every field has a
 * default, so absent keys still decode.
 */
package app.lorsarel.privatechat.core.model

import kotlinx.serialization.Serializable

@Serializable
data class WebRtcIceServerDto(
    val urls: List<String> = emptyList(),
    val username: String? = null,
    val credential: String? = null,
)
