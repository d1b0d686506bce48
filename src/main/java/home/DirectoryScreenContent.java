/*
 * A stored composable call that, when invoked, calls DirectoryScreensKt.MemberList again with the
 * items, query, listState and four callbacks captured at construction, in the same order the
 * constructor takes them.
 */
package home;

import app.data.ChatApiService;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.List;

public final class DirectoryScreenContent implements Function2<Object, Object, Object> {
    public final List items;
    public final Function1 onQueryChange;
    public final String query;
    public final ChatApiService listState;
    public final Function1 onStartChat;
    public final Function0 onOpen;
    public final Function1 onAction;
    public final int flags;

    public DirectoryScreenContent(List items, String query, ChatApiService listState, Function1 onQueryChange, Function1 onStartChat, Function0 onOpen, Function1 onAction, int flags) {
        this.items = items;
        this.onQueryChange = onQueryChange;
        this.onStartChat = onStartChat;
        this.query = query;
        this.listState = listState;
        this.onOpen = onOpen;
        this.onAction = onAction;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer composer = (Composer) object;
        // The stored flags with bit 1 set are passed through updateChangedFlags to produce
        // MemberList's changed value.
        int updated = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        DirectoryScreensKt.MemberList(this.items, this.query, this.listState, this.onQueryChange, this.onStartChat, this.onOpen, this.onAction, composer, updated);
        return Unit.INSTANCE;
    }
}
