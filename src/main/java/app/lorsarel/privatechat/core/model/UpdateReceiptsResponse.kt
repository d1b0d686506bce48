/*
 * Serializable receipt state for one conversation, with required delivered and read sequence
 * numbers.
 */
package app.lorsarel.privatechat.core.model

import kotlinx.serialization.Serializable

@Serializable
data class UpdateReceiptsResponse(
    val conversationId: String,
    val deliveredSequence: Long,
    val readSequence: Long
)
