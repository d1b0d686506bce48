/*
 * Serializable preview of a replied-to message; fields missing from the input decode to their
 * defaults, so type falls back to TEXT.
 */
package app.lorsarel.privatechat.core.model

import kotlinx.serialization.Serializable

@Serializable
data class ReplyPreviewDto(
    val id: String,
    val senderId: String,
    val senderDisplayName: String? = null,
    val type: String = "TEXT",
    val body: String? = null,
    val fileName: String? = null,
    val isDeleted: Boolean = false
)
