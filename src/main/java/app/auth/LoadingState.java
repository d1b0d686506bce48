/*
 * Stateless singleton status meaning startup work is still running. Every instance of the class
 * equals every other and they all share one fixed hash, so equality checks behave the same as
 * comparing with INSTANCE.
 */
package app.auth;

public final class LoadingState implements SplashStatus {
    public static final LoadingState INSTANCE = new LoadingState();

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LoadingState)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return 1779120331;
    }

    @Override
    public final String toString() {
        return "Loading";
    }
}
