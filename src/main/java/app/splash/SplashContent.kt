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
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.auth.LoginScreen
import app.auth.SplashViewModel
import app.auth.StartupState
import app.call.ui.CallScreen
import app.conversation.sync.ChatRoomContentLambda
import app.conversation.sync.ServerEndpointSettings
import app.conversation.sync.VoiceSendLambda
import app.data.CacheAndNotificationTask
import app.lorsarel.privatechat.LorsarelApplication
import app.ui.connection.ConnectionStatus
import app.ui.connection.OnboardingContent
import focus.FocusActionDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/** The app's screens, one for each start-up state of [SplashViewModel]. */
object SplashContent {
    /**
     * Shows the screen for the current start-up state. [pendingConversationId] is the
     * conversation a notification asked to open; home opens it and calls [onPendingConsumed].
     */
    @JvmStatic
    @Composable
    fun render(app: LorsarelApplication, splashViewModel: SplashViewModel, pendingConversationId: String?, onPendingConsumed: () -> Unit) {
        val authState = splashViewModel.uiState.collectAsState()
        val state by authState
        MaterialTheme(colorScheme = darkColorScheme()) {
            // Icons and text without their own colour draw in the theme's light foreground.
            CompositionLocalProvider(LocalContentColor provides MaterialTheme.colorScheme.onBackground) {
                Box(Modifier.fillMaxSize()) {
                    when (state.screen) {
                        StartupState.SPLASH -> ConnectionStatus(
                            state.status,
                            onRetry = splashViewModel::retry,
                            // Offline mode: HOME with the stored session's user.
                            onOfflineMode = { FocusActionDispatcher(0, splashViewModel, SplashViewModel::class.java, "openOfflineMode", "openOfflineMode()V", 0, 0, 26)() },
                            onLogout = splashViewModel::logout,
                            onTimeoutRetry = splashViewModel::retry,
                        )
                        // Finishing onboarding marks it seen and opens LOGIN.
                        StartupState.ONBOARDING -> OnboardingContent(onFinish = {
                            FocusActionDispatcher(0, splashViewModel, SplashViewModel::class.java, "finishOnboarding", "finishOnboarding()V", 0, 0, 28)()
                        })
                        StartupState.LOGIN -> LoginScreen(
                            serverName = state.apiBaseUrl,
                            isLoading = state.isLoading,
                            remainingSeconds = state.retryCooldown,
                            errorMessage = state.errorMessage,
                            warningMessage = state.infoMessage,
                            successMessage = null,
                            // The submit, VoiceSendLambda mode 3: dropped while busy or cooling down.
                            onLogin = { email, password -> VoiceSendLambda(0, splashViewModel, SplashViewModel::class.java, "login", "login(Ljava/lang/String;Ljava/lang/String;)V", 0, 0, 3)(email, password) },
                            onBack = { splashViewModel.uiState.update { it.copy(screen = StartupState.ONBOARDING) } },
                        )
                        StartupState.HOME -> {
                            // Android 13 and later: ask once for the notification permission (CacheAndNotificationTask kind 4).
                            val context = LocalContext.current
                            val notificationPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {}
                            LaunchedEffect(Unit, block = CacheAndNotificationTask(context, notificationPermission, null, 4) as suspend CoroutineScope.() -> Unit)
                            ChatRoomContentLambda(state.currentUser!!, app, splashViewModel, pendingConversationId.orEmpty(), onPendingConsumed, authState)
                                .invoke(currentComposer, 0)
                            // The call screen lies over home and draws nothing while no call is active.
                            CallScreen(app.callManager, app.chatApiClient)
                        }
                    }
                    // The server endpoint setting is reachable before signing in, at the top start, clear of the login back arrow.
                    if (state.screen == StartupState.SPLASH || state.screen == StartupState.LOGIN) {
                        Box(Modifier.align(Alignment.TopStart).statusBarsPadding()) { ServerEndpointSettings(app, splashViewModel) }
                    }
                }
            }
        }
    }
}
