/*
 * Serializable body holding the session tokens returned by a successful refresh.
 */
package app.lorsarel.privatechat.core.model

import kotlinx.serialization.Serializable

@Serializable
data class RefreshSuccessResponse(
    val session: SessionTokensDto
)
