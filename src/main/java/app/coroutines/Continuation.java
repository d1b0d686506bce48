package app.coroutines;

/**
 * Receives either a plain value or a Result.Failure; getContext supplies the elements it runs
 * with.
 */
public interface Continuation {
    void resumeWith(Object obj);

    CoroutineContext getContext();
}
