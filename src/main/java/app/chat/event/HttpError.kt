/*
 * Error ApiResult with status, code, details and retry delay; the message-only constructor fixes
 * status 400 and LOCAL_FILE_MISSING.
 */
package app.chat.event

data class HttpError(
    val statusCode: Int,
    val code: String,
    val message: String,
    val details: List<String>,
    val retryAfterSeconds: Int?,
) : ApiResult<Nothing> {
    constructor(message: String) : this(400, "LOCAL_FILE_MISSING", message, emptyList(), null)
}
