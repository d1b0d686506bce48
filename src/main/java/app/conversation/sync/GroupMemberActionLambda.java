package app.conversation.sync;

import app.data.ApiClient;
import app.lorsarel.privatechat.core.model.GroupMemberDto;

/**
 * Renders one GroupMemberItem from the captured values, passed through in constructor order.
 */
public final class GroupMemberActionLambda implements l6.e_2 {
    public final GroupMemberDto member;
    public final boolean isAdmin;
    public final boolean isMuted;
    public final ApiClient viewModelScope;
    public final l6.c_2 onAction;
    public final l6.a_2 onDismiss;

    public GroupMemberActionLambda(GroupMemberDto groupMemberDto, boolean z, boolean z2, ApiClient apiClient, l6.c_2 callback, l6.a_2 action, int i) {
        this.member = groupMemberDto;
        this.isAdmin = z;
        this.isMuted = z2;
        this.viewModelScope = apiClient;
        this.onAction = callback;
        this.onDismiss = action;
    }

    @Override
    public final Object e(Object obj, Object obj2) {
        k0.p_2 composer = (k0.p_2) obj;
        ((Integer) obj2).getClass();
        // obj2 is only cast to Integer and its value is unused; null throws NullPointerException.
        // The flags passed on are always k0.d_2.U(1).
        int changed = k0.d_2.U(1);
        GroupMemberItemsKt.GroupMemberItem(this.member, this.isAdmin, this.isMuted, this.viewModelScope, this.onAction, this.onDismiss, composer, changed);
        return y5.w_2.a;
    }
}
