package socket

import app.chat.event.Success
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Launched on `auth.error` ACCESS_TOKEN_INVALID_OR_EXPIRED: asks the server for the profile, which
 * renews the session's tokens on the way, and on success reconnects with the session's token.
 * kind and the continuation are the launcher's arguments; every kind runs this one body.
 */
class SessionWatcher(
    private val manager: SocketManager,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val envelope = manager.apiClient.fetchMe()
        if (envelope is Success) {
            manager.sessionStore.currentSession()?.accessToken?.let(manager::reconnectIfTokenChanged)
        }
    }
}
