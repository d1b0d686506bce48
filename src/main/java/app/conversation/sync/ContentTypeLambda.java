package app.conversation.sync;

import java.util.List;
import kotlin.jvm.functions.Function1;

/**
 * Content-type lambda of a lazy list whose items give no content type: every index has the type
 * null.
 */
public final class ContentTypeLambda implements Function1<Object, Object> {
    public final int kind;
    public final List items;

    public ContentTypeLambda(int kind, List items) {
        this.kind = kind;
        this.items = items;
    }

    @Override
    public final Object invoke(Object index) {
        return null;
    }
}
