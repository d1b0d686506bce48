/*
 * Draws one row of the lazy member list: the list passes each index to invoke, which looks up that
 * member, works out whether the row is the current user and whether removal is allowed, and binds
 * both callbacks to that member before handing everything to GroupMemberItem.
 */
package app.conversation.sync;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import app.data.ChatApiService;
import app.lorsarel.privatechat.core.model.GroupMemberDto;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

/**
 * Row of the member at an index of the group info list. Removal is offered only to an admin, never
 * for the current user (names compared ignoring case) or for a member whose role is "OWNER".
 */
public final class GroupMemberRowLambda implements Function4<LazyItemScope, Integer, Composer, Integer, Unit> {
    public final List members;
    public final String selfUsername;
    public final boolean isAdmin;
    public final ChatApiService apiClient;
    /**
     * Called with the row's member and the value the row chooses, such as a new role.
     */
    public final Function2 onMemberClick;
    /**
     * Called with the row's member when removal is confirmed.
     */
    public final Function1 onDismiss;

    public GroupMemberRowLambda(List members, String selfUsername, boolean isAdmin, ChatApiService apiClient,
            Function2 onMemberClick, Function1 onDismiss) {
        this.members = members;
        this.selfUsername = selfUsername;
        this.isAdmin = isAdmin;
        this.apiClient = apiClient;
        this.onMemberClick = onMemberClick;
        this.onDismiss = onDismiss;
    }

    @Override
    public final Unit invoke(LazyItemScope scope, Integer index, Composer composer, Integer changed) {
        // The index must lie within members, or get throws.
        GroupMemberDto member = (GroupMemberDto) members.get(index.intValue());
        // For example, "Ana" matches "ana"; a null selfUsername never matches.
        boolean isSelf = member.getUserId().equalsIgnoreCase(selfUsername);
        boolean canRemove = isAdmin && !isSelf && !"OWNER".equals(member.getRole());
        Function1<String, Unit> onChangeRole = value -> {
            onMemberClick.invoke(member, value);
            return Unit.INSTANCE;
        };
        Function0<Unit> onRemove = () -> {
            onDismiss.invoke(member);
            return Unit.INSTANCE;
        };
        // The caller's changed flags are not forwarded; 0 is passed instead.
        GroupMemberItemsKt.GroupMemberItem(member, isSelf, canRemove, apiClient, onChangeRole, onRemove, composer, 0);
        return Unit.INSTANCE;
    }
}
