package chat

import app.auth.SplashViewModel
import feature.coroutines.EffectCollector
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * A splash view model coroutine picked by [kind]. Kind 10 runs for the view model's life: each
 * forced sign-out the auth client reports (a refused refresh, or a revoked session from the socket)
 * goes to EffectCollector kind 2, which ends the session and shows LOGIN with the notice's message.
 */
class ChatSuspendLambda(
    private val viewModel: SplashViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.authService.events.collect(EffectCollector(scope, viewModel))
    }
}
