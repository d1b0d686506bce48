package app.conversation.sync;

import android.net.Uri;

/**
 * Both kinds forward only a non-null Uri. A null input is dropped and still returns normally, so
 * callback never receives null.
 */
public final class UriCallbackAdapter implements l6.c_2 {
    public final int kind;
    public final l6.c_2 callback;

    public UriCallbackAdapter(l6.c_2 callback, int i) {
        this.kind = i;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.kind) {
            case 0:
                Uri uri = (Uri) object;
                if (uri != null) {
                    this.callback.invoke(uri);
                }
                return y5.w_2.a;
            default:
                Uri uri2 = (Uri) object;
                if (uri2 != null) {
                    this.callback.invoke(uri2);
                }
                return y5.w_2.a;
        }
    }
}
