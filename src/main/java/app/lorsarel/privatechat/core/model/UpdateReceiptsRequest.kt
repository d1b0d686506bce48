/*
 * Serializable receipt update carrying optional delivered and read sequence positions, each null
 * unless set.
 */
package app.lorsarel.privatechat.core.model

import kotlinx.serialization.Serializable

@Serializable
data class UpdateReceiptsRequest(
    val deliveredUpToSequence: Long? = null,
    val readUpToSequence: Long? = null
)
