package home;

import app.data.ChatApiService;

import java.util.List;

/**
 * Keeps the arguments of MemberList so the body can be run again with them.
 */
public final class DirectoryScreenContent implements l6.e_2 {
    public final List items;
    public final boolean isEmpty;
    public final String query;
    public final ChatApiService listState;
    public final l6.a_2 onOpen;
    public final l6.f_2 onAction;
    public final int flags;

    public DirectoryScreenContent(List items, boolean isEmpty, String query, ChatApiService listState, l6.a_2 onOpen, l6.f_2 onAction, int flags) {
        this.items = items;
        this.isEmpty = isEmpty;
        this.query = query;
        this.listState = listState;
        this.onOpen = onOpen;
        this.onAction = onAction;
        this.flags = flags;
    }

    @Override
    public final Object e(Object object, Object object2) {
        k0.p_2 composer = (k0.p_2) object;
        // The stored flags are passed on with bit 0 forced on.
        int updated = k0.d_2.U(this.flags | 1);
        DirectoryScreensKt.MemberList(this.items, this.isEmpty, this.query, this.listState, this.onOpen, this.onAction, composer, updated);
        return y5.w_2.a;
    }
}
