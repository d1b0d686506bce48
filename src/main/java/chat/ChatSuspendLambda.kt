package chat

import app.auth.LogoutAction
import app.auth.SplashViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlin.coroutines.Continuation

/**
 * A splash view model coroutine picked by [kind]. Kind 10 runs for the view model's life: each
 * forced sign-out the auth client reports (a refused refresh, or a revoked session from the socket)
 * ends the session here and shows LOGIN with the notice's message.
 */
class ChatSuspendLambda(
    private val viewModel: SplashViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val vm = viewModel
        vm.authService.events.collect { notice ->
            LogoutAction(2, null, vm).invoke(scope)
            vm.uiStateFlow.update { it.copy(infoMessage = notice.message) }
        }
    }
}
