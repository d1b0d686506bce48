/*
 * Serializable registration body with invite code, account details, password and the registering
 * device's info.
 */
package app.lorsarel.privatechat.core.model

import kotlinx.serialization.Serializable

@Serializable
data class RegisterRequest(
    val inviteCode: String,
    val email: String,
    val username: String,
    val displayName: String,
    val password: String,
    val device: DeviceInfoPayload
)
