/*
 * Wraps a continuation so that its result is handed over exactly once, whichever side comes first.
 * If resumeWith runs while the field is still UNDECIDED, the value is stored and a later
 * getOrThrow returns it directly. If getOrThrow runs first, it swaps in COROUTINE_SUSPENDED, and a
 * later resumeWith marks the field RESUMED and forwards the value to the delegate. Every change to
 * the field goes through compare-and-set on the shared updater, so the two sides can race on
 * different threads.
 */
package app.coroutines;

import android.util.Log;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.CoroutineStackFrame;

public final class SafeContinuation implements Continuation, CoroutineStackFrame {
    /**
     * Updates the result field by name; newUpdater only accepts a volatile field of type Object.
     */
    public static final AtomicReferenceFieldUpdater resultUpdater = AtomicReferenceFieldUpdater.newUpdater(SafeContinuation.class, Object.class, "result");
    public final Continuation delegate;
    private volatile Object result;

    public SafeContinuation(Continuation delegate, CoroutineSingletons initialResult) {
        this.delegate = delegate;
        this.result = initialResult;
    }

    public final Object getOrThrow() {
        Object result = this.result;
        CoroutineSingletons undecided = CoroutineSingletons.UNDECIDED;
        if (result == undecided) {
            do {
                // This caller claims the suspension. If another thread stored a value first, the
                // loop exits and the stored value is read again below.
                if (resultUpdater.compareAndSet(this, undecided, CoroutineSingletons.COROUTINE_SUSPENDED)) {
                    return CoroutineSingletons.COROUTINE_SUSPENDED;
                }
            } while (resultUpdater.get(this) == undecided);
            result = this.result;
        }
        // RESUMED means the value already went to the delegate, so the caller is told to stay
        // suspended.
        if (result == CoroutineSingletons.RESUMED) {
            return CoroutineSingletons.COROUTINE_SUSPENDED;
        }
        // A failed result is rethrown to the caller rather than returned.
        if (result instanceof Result.Failure) {
            throw sneakyThrow(((Result.Failure) result).exception);
        }
        return result;
    }

    @Override
    public final CoroutineStackFrame getCallerFrame() {
        Continuation continuation = this.delegate;
        if (continuation instanceof CoroutineStackFrame) {
            return (CoroutineStackFrame) continuation;
        }
        return null;
    }

    @Override
    public final StackTraceElement getStackTraceElement() {
        return null;
    }

    @Override // kotlin.coroutines.Continuation
    public final CoroutineContext getContext() {
        return this.delegate.getContext();
    }

    @Override // kotlin.coroutines.Continuation
    public final void resumeWith(Object result) {
        while (true) {
            Object cur = this.result;
            CoroutineSingletons undecided = CoroutineSingletons.UNDECIDED;
            if (cur == undecided) {
                do {
                    if (resultUpdater.compareAndSet(this, undecided, result)) {
                        return;
                    }
                } while (resultUpdater.get(this) == undecided);
                // A lost race leaves a new state, so the outer loop reads the field again and
                // takes the matching branch.
                continue;
            }
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            // Any state other than UNDECIDED or COROUTINE_SUSPENDED means a value was already
            // stored or forwarded, so a second resume is logged and dropped.
            if (cur != suspended) {
                Log.w("SafeContinuation", "Already resumed");
                return;
            }
            CoroutineSingletons resumed = CoroutineSingletons.RESUMED;
            do {
                if (resultUpdater.compareAndSet(this, suspended, resumed)) {
                    this.delegate.resumeWith(result);
                    return;
                }
            } while (resultUpdater.get(this) == suspended);
        }
    }

    public final String toString() {
        return "SafeContinuation for " + this.delegate;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
