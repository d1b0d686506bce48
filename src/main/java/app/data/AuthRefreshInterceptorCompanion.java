package app.data;

/**
 * The companion of AuthRefreshInterceptor; it holds nothing of its own.
 */
public final class AuthRefreshInterceptorCompanion {
}
