package app.conversation.sync;

import app.data.ApiClient;
import app.data.SwitchFunction;

import java.util.List;
import java.util.Map;

/**
 * Fills the lazy list with an optional header, then every message, then every pending message
 * after them.
 */
public final class GroupListContentLambda implements l6.c_2 {
    public final k0.y0_2 state;
    public final ChatRoomViewModel viewModel;
    public final String groupId;
    public final boolean isLoading;
    public final List members;
    public final String title;
    public final Map labels;
    public final ApiClient scope;
    public final w6.x_2 navigator;
    public final t.s_2 listState;
    public final k0.y0_2 onSelect;
    public final k0.y0_2 onDelete;
    public final k0.y0_2 onEdit;

    public GroupListContentLambda(k0.y0_2 mutableState, ChatRoomViewModel chatRoomViewModel, String str, boolean z, List list, String str2, Map map, ApiClient apiClient, w6.x_2 coroutineScope, t.s_2 lazyListState, k0.y0_2 mutableState2, k0.y0_2 mutableState3, k0.y0_2 mutableState4) {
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
        t.h_2 lazyListScope = (t.h_2) obj;
        lazyListScope.getClass();
        k0.y0_2 mutableState = this.state;
        // The header item is added only while showHeader is true.
        if (((ChatRoomUiState) mutableState.getValue()).showHeader) {
            ConversationContent conversationContent = new ConversationContent(this.viewModel, mutableState);
            t.h_2.x(lazyListScope, new s0.a_2(-488254892, true, conversationContent), 2);
        }
        // One list instance feeds the count, keys, content types and item content, so they agree
        // even if the state later holds a new list. An empty list adds no items.
        List list = ((ChatRoomUiState) mutableState.getValue()).messages;
        d0.v_2 itemKey = new d0.v_2(new SwitchFunction(2), 4, list);
        ItemContentTypeLambda contentType = new ItemContentTypeLambda(0, list);
        MessageItemContent messageItemContent = new MessageItemContent(list, this.groupId, this.isLoading, this.members, this.title, this.labels, this.scope, mutableState, this.navigator, this.listState, this.viewModel, this.onSelect, this.onDelete, this.onEdit);
        lazyListScope.y(list.size(), itemKey, contentType, new s0.a_2(-632812321, true, messageItemContent));
        // Pending messages are added after the messages. They use their own SwitchFunction (3) and
        // ItemContentTypeLambda mode (1).
        List list2 = ((ChatRoomUiState) mutableState.getValue()).pendingMessages;
        d0.v_2 itemKey2 = new d0.v_2(new SwitchFunction(3), 5, list2);
        ItemContentTypeLambda contentType2 = new ItemContentTypeLambda(1, list2);
        OutboxItemContent outboxItemContent = new OutboxItemContent(list2, this.groupId, this.scope, this.viewModel, this.onSelect);
        lazyListScope.y(list2.size(), itemKey2, contentType2, new s0.a_2(-632812321, true, outboxItemContent));
        return y5.w_2.a;
    }
}
