package app.splash

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import app.auth.AuthUiState
import app.auth.LoginScreen
import app.auth.SplashViewModel
import app.auth.StartupState
import app.call.ui.CallScreen
import app.conversation.sync.ServerEndpointSettings
import app.data.CacheAndNotificationTask
import app.home.ChatListScreen
import app.lorsarel.privatechat.LorsarelApplication
import app.ui.connection.ConnectionStatus
import app.ui.connection.OnboardingContent
import home.ChatListViewModel
import home.HomeViewModelFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The app's screens, one for each start-up state of [SplashViewModel]. */
object SplashContent {
    /**
     * Shows the screen for the current start-up state. [pendingConversationId] is the
     * conversation a notification asked to open; home opens it and calls [onPendingConsumed].
     */
    @JvmStatic
    @Composable
    fun render(app: LorsarelApplication, splashViewModel: SplashViewModel, pendingConversationId: String?, onPendingConsumed: () -> Unit) {
        val state by splashViewModel.uiState.collectAsState()
        MaterialTheme(colorScheme = darkColorScheme()) {
            // Icons and text without their own colour draw in the theme's light foreground.
            CompositionLocalProvider(LocalContentColor provides MaterialTheme.colorScheme.onBackground) {
                Box(Modifier.fillMaxSize()) {
                    when (state.screen) {
                        StartupState.SPLASH -> ConnectionStatus(
                            state.status,
                            onRetry = splashViewModel::retry,
                            // Offline mode (FocusActionDispatcher id 26): HOME with the stored session's user.
                            onOfflineMode = {
                                val cachedUser = splashViewModel.preferences.loadSession()?.user
                                if (cachedUser != null) {
                                    splashViewModel.uiState.update {
                                        AuthUiState.copyMasked(it, StartupState.HOME, null, null, cachedUser, null, true, false, null,
                                            "Menunggu jaringan... Menampilkan sesi tersimpan di perangkat.", null, 0, 1750)
                                    }
                                }
                            },
                            onOfflineClick = splashViewModel::logout,
                            onTimeoutRetry = splashViewModel::retry,
                        )
                        // Finishing onboarding (FocusActionDispatcher id 28) marks it seen and opens LOGIN.
                        StartupState.ONBOARDING -> OnboardingContent(onFinish = {
                            splashViewModel.preferences.preferences.edit().putBoolean("has_seen_onboarding", true).apply()
                            splashViewModel.uiState.update {
                                AuthUiState.copyMasked(it, StartupState.LOGIN, null, null, null, null, false, false, null, null,
                                    null, 0, 1534)
                            }
                        })
                        StartupState.LOGIN -> LoginScreen(
                            serverName = state.apiBaseUrl,
                            rememberMe = state.isLoading,
                            remainingSeconds = state.retryCooldown,
                            errorMessage = state.errorMessage,
                            warningMessage = state.infoMessage,
                            successMessage = null,
                            // The submit of VoiceSendLambda mode 3: dropped while busy or cooling down.
                            onLogin = { email, password ->
                                if (!state.isLoading && state.retryCooldown <= 0) {
                                    splashViewModel.viewModelScope.launch(block = b0.e_2(splashViewModel, email, password, null, 1))
                                }
                            },
                            onBack = { splashViewModel.uiState.update { it.copy(screen = StartupState.ONBOARDING) } },
                        )
                        StartupState.HOME -> {
                            // Android 13 and later: ask once for the notification permission (CacheAndNotificationTask kind 4).
                            val context = LocalContext.current
                            val notificationPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {}
                            LaunchedEffect(Unit, block = CacheAndNotificationTask(context, notificationPermission, null, 4) as suspend CoroutineScope.() -> Unit)
                            val selfUser = state.currentUser!!
                            // One home view model per signed-in user.
                            val chatListViewModel = viewModel<ChatListViewModel>(
                                key = "home_" + selfUser.id,
                                factory = HomeViewModelFactory(
                                    app,
                                    selfUser,
                                    state.deviceName ?: "",
                                    state.isOffline,
                                    app.chatApiClient,
                                    app.localDatabase,
                                    app.socketManager,
                                    splashViewModel::syncUpdatedSelfUser,
                                ),
                            )
                            ChatListScreen(
                                chatListViewModel,
                                app.chatApiClient,
                                app.localDatabase,
                                app.socketManager,
                                pendingConversationId,
                                onPendingConsumed,
                                state.isLoading,
                                splashViewModel::logout,
                            )
                            // The call screen lies over home and draws nothing while no call is active.
                            CallScreen(app.callManager, app.chatApiClient)
                        }
                    }
                    // The server endpoint setting (J4) is reachable before signing in.
                    if (state.screen == StartupState.SPLASH || state.screen == StartupState.LOGIN) {
                        Box(Modifier.align(Alignment.TopEnd).statusBarsPadding()) { ServerEndpointSettings(app, splashViewModel) }
                    }
                }
            }
        }
    }
}
