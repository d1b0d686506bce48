/*
 * Bundles credentials and device details into one serializable payload; every field is required.
 */
package app.lorsarel.privatechat.core.model

import kotlinx.serialization.Serializable

@Serializable
data class LoginRequest(
    val email: String,
    val password: String,
    val device: DeviceInfoPayload,
)
