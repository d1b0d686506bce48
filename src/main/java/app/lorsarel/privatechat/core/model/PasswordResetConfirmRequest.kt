/*
 * Serializable request carrying email, reset code and new password, all three required when
 * decoding.
 */
package app.lorsarel.privatechat.core.model

import kotlinx.serialization.Serializable

@Serializable
data class PasswordResetConfirmRequest(
    val email: String,
    val resetCode: String,
    val newPassword: String
)
