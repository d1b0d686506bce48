/*
 * Carries a directory listing as a serializable list of member entries.
 */
package app.lorsarel.privatechat.core.model

import kotlinx.serialization.Serializable

@Serializable
data class DirectoryResponse(
    val members: List<DirectoryMemberDto>
)
