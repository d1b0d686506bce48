package app.auth

/**
 * What the splash screen shows while the stored session is checked: [LoadingState] or
 * [Unreachable].
 */
interface SplashStatus
