/*
 * Serializable API error body; absent fields fall back to a generic HTTP_ERROR code and message.
 */
package app.lorsarel.privatechat.core.model

import kotlinx.serialization.Serializable

@Serializable
data class ApiErrorDetail(
    val code: String = "HTTP_ERROR",
    val message: String = "Terjadi kesalahan.",
    val details: List<String>? = null,
    val retryAfterSeconds: Int? = null,
)
