/*
 * Serializable upload authorization for one attachment; omitted fields default to PUT, no headers
 * and 600 seconds.
 */
package app.lorsarel.privatechat.core.model

import kotlinx.serialization.Serializable

@Serializable
data class ChatMediaUploadAuthResponse(
    val attachmentId: String,
    val uploadUrl: String,
    val method: String = "PUT",
    val requiredHeaders: Map<String, String> = emptyMap(),
    val expiresInSeconds: Int = 600
)
