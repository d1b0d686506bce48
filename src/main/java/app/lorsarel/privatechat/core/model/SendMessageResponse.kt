/*
 * Serializable result of sending a message: the MessageDto plus a status string and a replay flag.
 */
package app.lorsarel.privatechat.core.model

import kotlinx.serialization.Serializable

@Serializable
data class SendMessageResponse(
    val status: String = "accepted",
    val idempotentReplay: Boolean = false,
    val message: MessageDto,
)
