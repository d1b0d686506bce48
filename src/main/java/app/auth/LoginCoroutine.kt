package app.auth

import app.chat.event.HttpError
import app.chat.event.NetworkError
import app.chat.event.Success
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlin.coroutines.Continuation

/**
 * The login coroutine that the login screen's submit launches (kind 1): it signs in with the auth
 * client, which stores the session, and opens HOME. A refusal shows the server's message; an
 * answer with a retry delay (HTTP 429, Retry-After) counts [app.auth.AuthUiState.retryCooldown]
 * down to zero, one second a step, while the screen keeps the button locked.
 */
class LoginCoroutine(
    private val viewModel: SplashViewModel,
    private val email: String,
    private val password: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val vm = viewModel
        vm.uiStateFlow.update { it.copy(isLoading = true, errorMessage = null, infoMessage = null) }
        when (val result = vm.authService.login(email, password)) {
            is Success -> {
                val auth = result.value
                vm.uiStateFlow.update {
                    it.copy(screen = StartupState.HOME, status = LoadingState.INSTANCE, currentUser = auth.user,
                        deviceName = vm.authService.sessionStore.device.deviceName, isOffline = false, isLoading = false, errorMessage = null, infoMessage = null, retryCooldown = 0)
                }
            }
            is HttpError -> {
                vm.uiStateFlow.update { it.copy(isLoading = false, errorMessage = result.message) }
                var remaining = result.retryAfterSeconds ?: 0
                while (remaining > 0) {
                    vm.uiStateFlow.update { it.copy(retryCooldown = remaining) }
                    delay(1000)
                    remaining--
                }
                vm.uiStateFlow.update { it.copy(retryCooldown = 0) }
            }
            is NetworkError -> vm.uiStateFlow.update { it.copy(isLoading = false, errorMessage = result.message) }
        }
    }
}
