/*
 * Recomposition callback that redraws one group member row by calling
 * GroupMemberItemsKt.GroupMemberItem with the given Composer. It passes the member, the two
 * boolean flags, the ChatApiService and the two callbacks captured at construction. Nothing is
 * mutated; each invoke repeats the same call.
 */
package app.conversation.sync;

import app.data.ChatApiService;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.lorsarel.privatechat.core.model.GroupMemberDto;

public final class GroupMemberActionLambda implements Function2<Object, Object, Object> {
    public final GroupMemberDto member;
    public final boolean isAdmin;
    public final boolean isMuted;
    public final ChatApiService viewModelScope;
    public final Function1 onAction;
    public final Function0 onDismiss;

    /**
     * Fields are assigned in parameter order: z becomes isAdmin and z2 becomes isMuted, so
     * swapping the two booleans at the call site swaps them in the row.
     */
    public GroupMemberActionLambda(GroupMemberDto groupMemberDto, boolean z, boolean z2, ChatApiService apiClient, Function1 callback, Function0 action, int i) {
        this.member = groupMemberDto;
        this.isAdmin = z;
        this.isMuted = z2;
        this.viewModelScope = apiClient;
        this.onAction = callback;
        this.onDismiss = action;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // obj2 is only cast to Integer and its value is unused; null throws NullPointerException.
        // The flags passed on are always RecomposeScopeImplKt.updateChangedFlags(1).
        int changed = RecomposeScopeImplKt.updateChangedFlags(1);
        GroupMemberItemsKt.GroupMemberItem(this.member, this.isAdmin, this.isMuted, this.viewModelScope, this.onAction, this.onDismiss, composer, changed);
        return Unit.INSTANCE;
    }
}
