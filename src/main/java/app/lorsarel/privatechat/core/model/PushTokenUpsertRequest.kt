/*
 * Serializable request body carrying a push token, with provider defaulting to "FCM".
 */
package app.lorsarel.privatechat.core.model

import kotlinx.serialization.Serializable

@Serializable
data class PushTokenUpsertRequest(
    val token: String,
    val provider: String = "FCM"
)
