package app.coroutines;

import kotlin.coroutines.CoroutineContext.Key;

public final class InterceptorKey implements Key {
    /**
     * Shared singleton; ComposableLambda looks up the interceptor by this exact key.
     */
    public static final InterceptorKey instance = new InterceptorKey();
}
