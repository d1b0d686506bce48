package home;

import app.conversation.sync.ItemKeyLambda;
import app.data.ChatApiService;
import app.data.SwitchFunction;

import d0.SendLock;

import java.util.List;

/**
 * Lazy-list content builder. It registers one item per element of items, and each item gets this
 * title, list state and callbacks.
 */
public final class ConversationListContent implements l6.c_2 {
    public final List items;
    public final String title;
    public final ChatApiService listState;
    public final l6.c_2 onSelect;
    public final l6.c_2 onPin;
    public final l6.c_2 onArchive;
    public final l6.c_2 onDelete;

    public ConversationListContent(List items, String title, ChatApiService listState, l6.c_2 onSelect, l6.c_2 onPin, l6.c_2 onArchive, l6.c_2 onDelete) {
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
        t.h_2 lazyListScope = (t.h_2) object;
        SwitchFunction switchFunction = new SwitchFunction(9);
        List list = this.items;
        // The size is read once here. The helpers below keep the same list reference.
        int count = list.size();
        SendLock sendLock = new SendLock(switchFunction, 13, list);
        ItemKeyLambda keyFunction = new ItemKeyLambda(7, list);
        GroupRepository groupRepository = new GroupRepository(list, this.title, this.listState, this.onSelect, this.onPin, this.onArchive, this.onDelete);
        lazyListScope.y(count, sendLock, keyFunction, new s0.a_2(-632812321, true, groupRepository));
        // The list scope is filled by side effect. The return value is only the unit object.
        return y5.w_2.a;
    }
}
