/*
 * Lazy list builder that adds, each time it runs on a LazyListScope, an optional history header,
 * then one item per message, then one item per outbox entry, all read from the ChatRoomUiState in
 * state. Messages and outbox entries each get their own key function and content type, and their
 * item content comes from ComposeInterop with the captured values. The state is read afresh before
 * each section, so each part reflects the value held at that moment.
 */
package app.conversation.sync;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import app.data.ChatApiService;
import app.data.SwitchFunction;
import app.send.IndexedItemKey;
import app.ui.compose.ComposeInterop;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlinx.coroutines.CoroutineScope;

import java.util.List;
import java.util.Map;

public final class GroupListContentLambda implements Function1 {
    public final MutableState state;
    public final ChatRoomViewModel viewModel;
    public final String groupId;
    public final boolean isLoading;
    public final List members;
    public final String title;
    public final Map labels;
    public final ChatApiService scope;
    public final CoroutineScope navigator;
    public final LazyListState listState;
    public final MutableState onSelect;
    public final MutableState onDelete;
    public final MutableState onEdit;

    public GroupListContentLambda(MutableState mutableState, ChatRoomViewModel chatRoomViewModel, String str, boolean z, List list, String str2, Map map, ChatApiService apiClient, CoroutineScope coroutineScope, LazyListState lazyListState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4) {
        this.state = mutableState;
        this.viewModel = chatRoomViewModel;
        this.groupId = str;
        this.isLoading = z;
        this.members = list;
        this.title = str2;
        this.labels = map;
        this.scope = apiClient;
        this.navigator = coroutineScope;
        this.listState = lazyListState;
        this.onSelect = mutableState2;
        this.onDelete = mutableState3;
        this.onEdit = mutableState4;
    }

    @Override
    public final Object invoke(Object obj) {
        LazyListScope lazyListScope = (LazyListScope) obj;
        // Throws NullPointerException when no LazyListScope is given.
        lazyListScope.getClass();
        // state is cast to ChatRoomUiState at each read; any other value throws
        // ClassCastException.
        MutableState mutableState = this.state;
        // The header item is added only while hasOlderHistory is true.
        if (((ChatRoomUiState) mutableState.getValue()).getHasOlderHistory()) {
            Function3 conversationContent = ComposeInterop.conversationContent(this.viewModel, mutableState);
            // The header content is built from viewModel and state through ComposeInterop and
            // added with no key and no content type.
            lazyListScope.item(null, null, (Function3) new ComposableLambdaImpl(-488254892, true, conversationContent));
        }
        List list = ((ChatRoomUiState) mutableState.getValue()).getMessages();
        // Keys and content types both read the same list reference as the items added below, so
        // they cover the same entries.
        IndexedItemKey itemKey = new IndexedItemKey(new SwitchFunction(2), 4, list);
        ContentTypeLambda contentType = new ContentTypeLambda(0, list);
        Function4 messageItemContent = ComposeInterop.messageItemContent(list, this.groupId, this.isLoading, this.members, this.title, this.labels, this.scope, mutableState, this.navigator, this.listState, this.viewModel, this.onSelect, this.onDelete, this.onEdit);
        // The count comes from list.size(), so an empty message list adds no items and keeps the
        // order header, messages, outbox.
        lazyListScope.items(list.size(), itemKey, contentType, (Function4) new ComposableLambdaImpl(-632812321, true, messageItemContent));
        // Pending messages are added after the messages. They use their own SwitchFunction (3) and
        // ContentTypeLambda mode (1).
        List list2 = ((ChatRoomUiState) mutableState.getValue()).getOutboxItems();
        IndexedItemKey itemKey2 = new IndexedItemKey(new SwitchFunction(3), 5, list2);
        ContentTypeLambda contentType2 = new ContentTypeLambda(1, list2);
        Function4 outboxItemContent = ComposeInterop.outboxItemContent(list2, this.groupId, this.scope, this.viewModel, this.onSelect);
        // The outbox section reuses the composable key -632812321 of the message section but
        // receives fewer captured values.
        lazyListScope.items(list2.size(), itemKey2, contentType2, (Function4) new ComposableLambdaImpl(-632812321, true, outboxItemContent));
        return Unit.INSTANCE;
    }
}
