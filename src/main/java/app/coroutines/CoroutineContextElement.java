package app.coroutines;

/**
 * One element of a CoroutineContext, which is also a context holding just itself.
 */
public interface CoroutineContextElement extends CoroutineContext {
    Key getKey();
}
