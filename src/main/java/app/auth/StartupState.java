/*
 * Top-level screens of the startup flow. SPLASH is the value placed in the initial AuthUiState.
 */
package app.auth;

public enum StartupState {
    SPLASH,
    ONBOARDING,
    LOGIN,
    HOME
}
