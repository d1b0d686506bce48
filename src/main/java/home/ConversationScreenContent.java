package home;

import app.data.ChatApiService;

import java.util.List;

/**
 * Keeps the arguments of ConversationListBody so the body can be run again with exactly these
 * values.
 */
public final class ConversationScreenContent implements l6.e_2 {
    public final String title;
    public final List items;
    public final String query;
    public final ChatApiService listState;
    public final l6.c_2 onOpen;
    public final l6.c_2 onPin;
    public final l6.c_2 onMute;
    public final l6.c_2 onBlock;
    public final l6.c_2 onDelete;
    public final l6.a_2 onConfirm;
    public final l6.a_2 onDismiss;

    public ConversationScreenContent(String title, List items, String query, ChatApiService listState, l6.c_2 onOpen, l6.c_2 onPin, l6.c_2 onMute, l6.c_2 onBlock, l6.c_2 onDelete, l6.a_2 onConfirm, l6.a_2 onDismiss, int flags) {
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
    public final Object e(Object object, Object object2) {
        k0.p_2 composer = (k0.p_2) object;
        int updated = k0.d_2.U(1);
        // The second argument is ignored. The changed mask is always derived from 1, and the
        // stored flags are not read.
        ConversationListScreens.ConversationListBody(this.title, this.items, this.query, this.listState, this.onOpen, this.onPin, this.onMute, this.onBlock, this.onDelete, this.onConfirm, this.onDismiss, composer, updated);
        return y5.w_2.a;
    }
}
