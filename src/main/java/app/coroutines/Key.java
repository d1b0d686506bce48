package app.coroutines;

/**
 * Identifies one element of a CoroutineContext; a context holds at most one element per key.
 */
public interface Key {
}
