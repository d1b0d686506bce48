/*
 * Extends Kotlin's coroutine context interface and redeclares its four operations with raw Key and
 * Function2 types, adding no methods of its own.
 */
package app.coroutines;

import kotlin.coroutines.CoroutineContext.Element;
import kotlin.coroutines.CoroutineContext.Key;
import kotlin.jvm.functions.Function2;

public interface CoroutineContext extends kotlin.coroutines.CoroutineContext {
    Element get(Key key);

    kotlin.coroutines.CoroutineContext minusKey(Key key);

    Object fold(Object obj, Function2 function2);

    kotlin.coroutines.CoroutineContext plus(kotlin.coroutines.CoroutineContext coroutineContext);
}
