/*
 * Serializable request body for sending one message; only clientMessageId is required, and type
 * defaults to TEXT.
 */
package app.lorsarel.privatechat.core.model

import kotlinx.serialization.Serializable

@Serializable
data class SendMessageRequest(
    val clientMessageId: String,
    val type: String = "TEXT",
    val body: String? = null,
    val attachmentId: String? = null,
    val replyToMessageId: String? = null,
)
