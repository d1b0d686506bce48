/*
 * A context with no elements, shared through the static instance. get finds nothing, minusKey and
 * plus hand back the unchanged side, and fold returns the initial value without calling the
 * operation.
 */
package app.coroutines;

import java.io.Serializable;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.CoroutineContext.Element;
import kotlin.coroutines.CoroutineContext.Key;
import kotlin.jvm.functions.Function2;

public final class EmptyCoroutineContext implements CoroutineContext, Serializable {
    /**
     * Single shared instance; the class has no fields, so one object can serve every use.
     */
    public static final EmptyCoroutineContext instance = new EmptyCoroutineContext();

    @Override // kotlin.coroutines.CoroutineContext
    public final Element get(Key key) {
        return null;
    }

    @Override // kotlin.coroutines.CoroutineContext
    public final CoroutineContext minusKey(Key key) {
        return this;
    }

    public final int hashCode() {
        return 0;
    }

    @Override // kotlin.coroutines.CoroutineContext
    public final Object fold(Object obj, Function2 function2) {
        // With no elements the operation never runs; e.g. fold("", op) returns "".
        return obj;
    }

    @Override // kotlin.coroutines.CoroutineContext
    public final CoroutineContext plus(CoroutineContext context) {
        return context;
    }

    public final String toString() {
        return "EmptyCoroutineContext";
    }
}
