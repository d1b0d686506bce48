/*
 * A stored composable call that, when invoked with a composer, calls
 * ConversationListScreens.ConversationListBody again with the title, items, query, listState and
 * callbacks captured at construction. onBlock is passed both in its own position and again after
 * onDismiss. The constructor's flags argument is not stored.
 */
package home;

import app.data.ChatApiService;

import java.util.List;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ConversationScreenContent implements Function2<Composer, Integer, Unit> {
    public final String title;
    public final List items;
    public final String query;
    public final ChatApiService listState;
    public final Function1 onOpen;
    public final Function1 onPin;
    public final Function1 onMute;
    public final Function1 onBlock;
    public final Function1 onDelete;
    public final Function0 onConfirm;
    public final Function0 onDismiss;

    public ConversationScreenContent(String title, List items, String query, ChatApiService listState, Function1 onOpen, Function1 onPin, Function1 onMute, Function1 onBlock, Function1 onDelete, Function0 onConfirm, Function0 onDismiss, int flags) {
        this.title = title;
        this.items = items;
        this.query = query;
        this.listState = listState;
        this.onOpen = onOpen;
        this.onPin = onPin;
        this.onMute = onMute;
        this.onBlock = onBlock;
        this.onDelete = onDelete;
        this.onConfirm = onConfirm;
        this.onDismiss = onDismiss;
    }

    @Override
    public final Unit invoke(Composer object, Integer object2) {
        Composer composer = object;
        // The changed flags are derived from the constant 1 alone, so they do not depend on any
        // flags given to the constructor.
        int updated = RecomposeScopeImplKt.updateChangedFlags(1);
        ConversationListScreens.ConversationListBody(this.title, this.items, this.query, this.listState, this.onOpen, this.onPin, this.onMute, this.onBlock, this.onDelete, this.onConfirm, this.onDismiss, this.onBlock, composer, updated, 0);
        return Unit.INSTANCE;
    }
}
