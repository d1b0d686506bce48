package app.lorsarel.privatechat.core.model

import kotlinx.serialization.Serializable

/**
 * Answer of the preferences PATCH and of block / unblock.
 */
@Serializable
data class SimpleUpdatedResponse(
    val updated: Boolean
)
