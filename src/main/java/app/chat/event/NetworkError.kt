package app.chat.event

/**
 * No answer came from the server. timeout is true when the connection or the call timed out.
 */
data class NetworkError(val message: String, val timeout: Boolean) : ApiResult<Nothing>
