/*
 * Serializable auth success payload; a missing revokedPreviousDeviceSessions count decodes as 0.
 */
package app.lorsarel.privatechat.core.model

import kotlinx.serialization.Serializable

@Serializable
data class AuthSuccessResponse(
    val user: SelfUserDto,
    val session: SessionTokensDto,
    val revokedPreviousDeviceSessions: Int = 0
)
