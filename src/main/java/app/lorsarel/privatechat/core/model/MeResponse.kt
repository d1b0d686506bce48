/*
 * Pairs a SelfUserDto with a DeviceSummaryDto; decoding fails unless both are present.
 */
package app.lorsarel.privatechat.core.model

import kotlinx.serialization.Serializable

@Serializable
data class MeResponse(
    val user: SelfUserDto,
    val device: DeviceSummaryDto,
)
