/*
 * A base for coroutine context elements that keep their key in a field and answer the context
 * operations as a one-element context. get, minusKey and plus go to the library's default element
 * behaviour, and fold passes this element to the operation once.
 */
package app.coroutines;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.CoroutineContext.Element;
import kotlin.coroutines.CoroutineContext.Key;
import kotlin.jvm.functions.Function2;

public abstract class AbstractContextElement implements Element {
    /**
     * Returned by getKey and final, so it cannot change after construction; get and minusKey match
     * the given key against it.
     */
    public final Key key;

    public AbstractContextElement(Key key) {
        this.key = key;
    }

    @Override // kotlin.coroutines.CoroutineContext.Element
    public Element get(Key key) {
        return Element.DefaultImpls.get(this, key);
    }

    @Override // kotlin.coroutines.CoroutineContext.Element
    public CoroutineContext minusKey(Key key) {
        return Element.DefaultImpls.minusKey(this, key);
    }

    @Override // kotlin.coroutines.CoroutineContext.Element
    public final Key getKey() {
        return this.key;
    }

    @Override // kotlin.coroutines.CoroutineContext.Element
    public final Object fold(Object obj, Function2 function2) {
        return function2.invoke(obj, this);
    }

    @Override // kotlin.coroutines.CoroutineContext.Element
    public final CoroutineContext plus(CoroutineContext coroutineContext) {
        return Element.DefaultImpls.plus(this, coroutineContext);
    }
}
