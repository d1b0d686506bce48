/*
 * Fills a lazy list with one row per element of items. It passes Compose's items(count, key,
 * contentType, itemContent) an IndexedItemKey as the key function and a ContentTypeLambda as the
 * content type, both built over the same list. Each row is drawn by HomeConversationItemLambda,
 * which receives the list, title, listState and the four row callbacks.
 */
package home;

import app.conversation.sync.ContentTypeLambda;
import app.data.ChatApiService;
import app.data.SwitchFunction;

import app.send.IndexedItemKey;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import java.util.List;

public final class ConversationListContent implements Function1 {
    public final List items;
    public final String title;
    public final ChatApiService listState;
    public final Function1 onSelect;
    public final Function1 onPin;
    public final Function1 onArchive;
    public final Function1 onDelete;

    public ConversationListContent(List items, String title, ChatApiService listState, Function1 onSelect, Function1 onPin, Function1 onArchive, Function1 onDelete) {
        this.items = items;
        this.title = title;
        this.listState = listState;
        this.onSelect = onSelect;
        this.onPin = onPin;
        this.onArchive = onArchive;
        this.onDelete = onDelete;
    }

    @Override
    public final Object invoke(Object object) {
        LazyListScope lazyListScope = (LazyListScope) object;
        SwitchFunction switchFunction = new SwitchFunction(9);
        List list = this.items;
        // The row count is read when this builder runs; the key and content-type lambdas look up
        // the same list object.
        int count = list.size();
        IndexedItemKey sendLock = new IndexedItemKey(switchFunction, 13, list);
        ContentTypeLambda keyFunction = new ContentTypeLambda(7, list);
        HomeConversationItemLambda groupRepository = new HomeConversationItemLambda(list, this.title, this.listState, this.onSelect, this.onPin, this.onArchive, this.onDelete);
        // The row renderer is wrapped in a ComposableLambdaImpl with a fixed key, which gives the
        // item content the four-argument form items() expects.
        lazyListScope.items(count, sendLock, keyFunction, (Function4) new ComposableLambdaImpl(-632812321, true, groupRepository));
        return Unit.INSTANCE;
    }
}
