package app.auth

import app.lorsarel.privatechat.core.model.SelfUserDto

/**
 * The app-wide start-up and sign-in state held by [SplashViewModel]. [screen] picks the
 * screen; [isOffline] marks offline mode with a cached user; [deviceName] is this device's name as
 * the server knows it; [retryCooldown] is the seconds left before another login attempt is allowed.
 */
data class AuthUiState(
    val screen: StartupState,
    val status: SplashStatus,
    val apiBaseUrl: String,
    val currentUser: SelfUserDto?,
    val environmentName: String?,
    val isOffline: Boolean,
    val isLoading: Boolean,
    val errorMessage: String?,
    val infoMessage: String?,
    val deviceName: String?,
    val retryCooldown: Int,
) {
    companion object {
        /**
         * Copies [state]; each set bit of [mask] keeps that field (bit 0 = [screen], in
         * declaration order) and each clear bit takes the given value.
         */
        @JvmStatic
        fun copyMasked(
            state: AuthUiState, screen: StartupState?, status: SplashStatus?, apiBaseUrl: String?,
            currentUser: SelfUserDto?, environmentName: String?, isOffline: Boolean, isLoading: Boolean,
            errorMessage: String?, infoMessage: String?, deviceName: String?, retryCooldown: Int, mask: Int,
        ): AuthUiState = AuthUiState(
            if (mask and 1 != 0) state.screen else screen!!,
            if (mask and 2 != 0) state.status else status!!,
            if (mask and 4 != 0) state.apiBaseUrl else apiBaseUrl!!,
            if (mask and 8 != 0) state.currentUser else currentUser,
            if (mask and 16 != 0) state.environmentName else environmentName,
            if (mask and 32 != 0) state.isOffline else isOffline,
            if (mask and 64 != 0) state.isLoading else isLoading,
            if (mask and 128 != 0) state.errorMessage else errorMessage,
            if (mask and 256 != 0) state.infoMessage else infoMessage,
            if (mask and 512 != 0) state.deviceName else deviceName,
            if (mask and 1024 != 0) state.retryCooldown else retryCooldown,
        )
    }
}
