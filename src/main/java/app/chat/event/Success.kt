/*
 * The ApiResult case for a 2xx answer; value holds the decoded body.
 */
package app.chat.event

data class Success<out T>(val value: T) : ApiResult<T>
