package app.coroutines;

import coroutines.CombinedContext;

/**
 * Context operations shared by every single element: lookup and removal by key, and adding a
 * context to an element.
 */
public final class ContextElements {
    private ContextElements() {
    }

    public static CoroutineContextElement getElement(CoroutineContextElement element, Key key) {
        return element.getKey() == key ? element : null;
    }

    public static CoroutineContext removeKey(CoroutineContextElement element, Key key) {
        return element.getKey() == key ? EmptyCoroutineContext.instance : element;
    }

    /**
     * Folds the added context's elements onto the element, as ComposableLambda index 1 does.
     */
    public static CoroutineContext addContext(CoroutineContextElement element, CoroutineContext context) {
        if (context == EmptyCoroutineContext.instance) {
            return element;
        }
        return context.fold((CoroutineContext) element, new ComposableLambda(1));
    }
}
