package app.coroutines;

import kotlin.jvm.functions.Function2;

public interface CoroutineContext {
    CoroutineContextElement get(Key key);

    CoroutineContext minusKey(Key key);

    /**
     * fold threads an accumulator through the elements; the empty context returns it unchanged.
     */
    <R> R fold(R obj, Function2<R, CoroutineContextElement, R> function2);

    CoroutineContext plus(CoroutineContext coroutineContext);
}
