package app.coroutines;

import kotlin.jvm.functions.Function2;

/**
 * A single element acting as its own context; its key is fixed at construction.
 */
public abstract class AbstractContextElement implements CoroutineContextElement {
    public final Key key;

    public AbstractContextElement(Key key) {
        this.key = key;
    }

    @Override // app.coroutines.CoroutineContext
    public CoroutineContextElement get(Key key) {
        return ContextElements.getElement(this, key);
    }

    @Override // app.coroutines.CoroutineContext
    public CoroutineContext minusKey(Key key) {
        return ContextElements.removeKey(this, key);
    }

    @Override // app.coroutines.CoroutineContextElement
    public final Key getKey() {
        return this.key;
    }

    @Override // app.coroutines.CoroutineContext
    public final <R> R fold(R obj, Function2<R, CoroutineContextElement, R> function2) {
        // A lone element folds in one step: the function runs once, on the initial value and this.
        return function2.invoke(obj, this);
    }

    @Override // app.coroutines.CoroutineContext
    public final CoroutineContext plus(CoroutineContext coroutineContext) {
        return ContextElements.addContext(this, coroutineContext);
    }
}
