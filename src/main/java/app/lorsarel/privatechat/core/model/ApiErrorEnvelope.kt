/*
 * Serializable error-response wrapper; error stays null when the JSON omits it.
 */
package app.lorsarel.privatechat.core.model

import kotlinx.serialization.Serializable

@Serializable
data class ApiErrorEnvelope(
    val error: ApiErrorDetail? = null
)
