package app.send;

import java.util.List;
import kotlin.jvm.functions.Function1;

/**
 * Item-key lambda of a lazy list: the key of the item at an index is the key function applied to
 * the list element there.
 */
public final class IndexedItemKey implements Function1<Object, Object> {
    public final Function1 key;
    public final int kind;
    public final List items;

    public IndexedItemKey(Function1 key, int kind, List items) {
        this.key = key;
        this.kind = kind;
        this.items = items;
    }

    @Override
    public final Object invoke(Object index) {
        return key.invoke(items.get(((Integer) index).intValue()));
    }
}
