/*
 * Deletion result; when decoded fields are absent, deleted defaults true, message null.
 */
package app.lorsarel.privatechat.core.model

import kotlinx.serialization.Serializable

@Serializable
data class DeleteMessageResponse(
    val deleted: Boolean = true,
    val message: MessageDto? = null
)
