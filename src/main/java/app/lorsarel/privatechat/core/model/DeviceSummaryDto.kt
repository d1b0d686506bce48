/*
 * Serializable device summary that pairs id, name and platform with a sessionId.
 */
package app.lorsarel.privatechat.core.model

import kotlinx.serialization.Serializable

@Serializable
data class DeviceSummaryDto(
    val id: String,
    val name: String,
    val platform: String,
    val sessionId: String
)
