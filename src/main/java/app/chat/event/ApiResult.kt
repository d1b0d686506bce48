package app.chat.event

/**
 * The result of one backend call: Success with the decoded value, HttpError for an answer outside
 * 2xx, or NetworkError when no answer came.
 */
sealed interface ApiResult<out T>
