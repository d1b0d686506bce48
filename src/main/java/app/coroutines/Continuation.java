/*
 * Narrows Kotlin's continuation to Object results and redeclares its resume and context methods.
 */
package app.coroutines;

import kotlin.coroutines.CoroutineContext;

public interface Continuation extends kotlin.coroutines.Continuation<Object> {
    void resumeWith(Object obj);

    CoroutineContext getContext();
}
