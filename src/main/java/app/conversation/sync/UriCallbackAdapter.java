/*
 * Wraps a Uri callback so that null is filtered out: invoke casts its argument to Uri and calls
 * the callback only when the result is not null, always returning Unit.INSTANCE. Both kinds behave
 * the same way.
 */
package app.conversation.sync;

import android.net.Uri;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class UriCallbackAdapter implements Function1 {
    public final int kind;
    public final Function1 callback;

    public UriCallbackAdapter(Function1 callback, int i) {
        this.kind = i;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.kind) {
            case 0:
                // An argument that is not a Uri throws ClassCastException before the null check is
                // reached.
                Uri uri = (Uri) object;
                if (uri != null) {
                    this.callback.invoke(uri);
                }
                return Unit.INSTANCE;
            default:
                Uri uri2 = (Uri) object;
                if (uri2 != null) {
                    this.callback.invoke(uri2);
                }
                return Unit.INSTANCE;
        }
    }
}
