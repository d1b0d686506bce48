package ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.viewmodel.compose.viewModel
import app.auth.SplashViewModel
import app.lorsarel.privatechat.LorsarelApplication
import app.splash.SplashContent
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The root of the UI: builds [SplashViewModel] once from the application's shared services and
 * shows [SplashContent]. [pendingConversationId] is the conversation a notification asked
 * MainActivity to open; home opens it and clears it.
 */
@Composable
fun AppContent(app: LorsarelApplication, pendingConversationId: MutableStateFlow<String?>? = null) {
    val splashViewModel = viewModel {
        SplashViewModel(app.sessionVault, app.authApiClient, app.sessionVault, app, app.sessionVault)
    }
    SplashContent.render(app, splashViewModel, pendingConversationId?.collectAsState()?.value, { pendingConversationId?.value = null })
}
