package app.auth

import app.chat.event.HttpError
import app.chat.event.NetworkError
import app.chat.event.Success
import app.lorsarel.privatechat.core.model.MeResponse
import app.conversation.sync.RecordingStopSuspend
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.update
import kotlin.coroutines.Continuation

/**
 * The splash view model's session work, picked by [kind]: 1 restores the stored session when the
 * view model starts, 0 does the same again on retry, 2 logs out.
 */
class LogoutAction(
    private val kind: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val viewModel: SplashViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (kind == 2) logout() else restoreSession()
    }

    /**
     * With no stored session the user goes to ONBOARDING the first time and to LOGIN after that.
     * A stored session is checked with the server: it opens HOME when the server knows it, LOGIN
     * when the server refuses it, and the unreachable card when no answer comes.
     */
    private suspend fun restoreSession() {
        val vm = viewModel
        val stored = vm.environment.loadSession()
        if (stored == null) {
            val seenOnboarding = vm.prefs.preferences.getBoolean("has_seen_onboarding", false)
            vm.uiStateFlow.update {
                it.copy(screen = if (seenOnboarding) StartupState.LOGIN else StartupState.ONBOARDING, isLoading = false)
            }
            return
        }
        vm.uiStateFlow.update { it.copy(status = LoadingState.INSTANCE, isLoading = true, currentUser = stored.user) }
        when (val result = vm.authService.fetchMe()) {
            is Success<*> -> {
                val me = result.value as MeResponse
                vm.uiStateFlow.update {
                    it.copy(screen = StartupState.HOME, currentUser = me.user, deviceName = me.device.name,
                        isOffline = false, isLoading = false, errorMessage = null)
                }
            }
            is HttpError -> {
                // A refused session is gone; any other answer leaves it stored for a retry.
                if (result.statusCode == 401 || result.statusCode == 403) {
                    vm.environment.clearSession()
                    vm.uiStateFlow.update {
                        it.copy(screen = StartupState.LOGIN, currentUser = null, isLoading = false, errorMessage = result.message)
                    }
                } else {
                    vm.uiStateFlow.update {
                        it.copy(status = Unreachable(result.message, false, stored.user), isLoading = false)
                    }
                }
            }
            is NetworkError -> vm.uiStateFlow.update {
                it.copy(status = Unreachable(result.message, result.timeout, stored.user), isLoading = false)
            }
        }
    }

    private suspend fun logout() {
        val vm = viewModel
        // The push token goes first, while the session still authorizes the call.
        runCatching { vm.authService.deletePushToken() }
        runCatching { vm.authService.logout() }
        vm.environment.clearSession()
        // The five local cache tables go with the session (RecordingStopSuspend kind 1).
        withContext(Dispatchers.IO, RecordingStopSuspend(vm.application.localDatabase, null, 1) as suspend CoroutineScope.() -> Any?)
        vm.uiStateFlow.update {
            it.copy(screen = StartupState.LOGIN, status = LoadingState.INSTANCE, currentUser = null,
                isOffline = false, isLoading = false, infoMessage = null, errorMessage = null)
        }
    }
}
