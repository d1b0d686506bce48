package ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import app.auth.SplashViewModel
import app.auth.StartupState
import app.lorsarel.privatechat.LorsarelApplication
import app.ui.connection.ConnectionStatus

/**
 * The root of the UI: shows the screen for the current start-up state of [SplashViewModel], which
 * is built once from the application's shared services.
 */
@Composable
fun AppContent(app: LorsarelApplication) {
    val splashViewModel = viewModel {
        SplashViewModel(app.sessionVault, app.authApiClient, app.sessionVault, app, app.sessionVault)
    }
    val state by splashViewModel.uiState.collectAsState()
    MaterialTheme(colorScheme = darkColorScheme()) {
        when (state.screen) {
            StartupState.SPLASH -> ConnectionStatus(
                state.status,
                onRetry = splashViewModel::retry,
                onOfflineMode = splashViewModel::retry,
                onOfflineClick = splashViewModel::logout,
                onTimeoutRetry = splashViewModel::retry,
            )
            else -> ConnectionStatus(state.status, splashViewModel::retry, splashViewModel::retry, splashViewModel::logout, splashViewModel::retry)
        }
    }
}
