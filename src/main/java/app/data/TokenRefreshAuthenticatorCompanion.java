package app.data;

/**
 * The companion of TokenRefreshAuthenticator; it holds nothing of its own.
 */
public final class TokenRefreshAuthenticatorCompanion {
}
