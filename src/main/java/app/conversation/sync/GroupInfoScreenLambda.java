/*
 * Recomposition callback that redraws the group detail dialog by calling
 * GroupMemberItemsKt.GroupDetailDialog. It passes the thirteen values captured at construction,
 * the given Composer, refreshed changed flags and a final 0. The constructor stores the arguments
 * once and each invoke rereads the same final fields, so a redraw always uses the values from the
 * original call.
 */
package app.conversation.sync;

import app.data.ChatApiService;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.lorsarel.privatechat.core.model.GroupInfoDto;

import java.util.List;

/**
 * Invokes GroupDetailDialog (the group sheet) again with the values this object was built with.
 */
public final class GroupInfoScreenLambda implements Function2<Object, Object, Object> {
    /**
     * Changed flags recorded from the first call. invoke ORs in 1 before passing them through
     * updateChangedFlags, so a stored 4 becomes 5 first.
     */
    public final int $changed;
    public final ChatApiService $api;
    public final boolean $isBusy;
    public final List $members;
    public final GroupInfoDto $groupInfo;
    public final String $currentUserId;
    public final String $conversationId;
    public final Function0 $onClose;
    public final Function2 $onUpdateInfo;
    public final Function1 $onAddMembers;
    public final Function2 $onChangeRole;
    public final Function1 $onRemoveMember;
    public final Function0 $onLeave;
    public final Function1 $onPhotoPicked;

    /**
     * Parameter order follows the call below, not the field order. The first Function1 is onPhotoPicked,
     * the second onAddMembers and the third onRemoveMember. Swapping them wires handlers to the wrong
     * actions.
     */
    public GroupInfoScreenLambda(
            String str,
            String str2,
            GroupInfoDto groupInfoDto,
            List list,
            boolean z,
            ChatApiService apiClient,
            Function0 action,
            Function2 function2,
            Function1 callback,
            Function1 callback2,
            Function2 function22,
            Function1 callback3,
            Function0 action2,
            int i) {
        this.$conversationId = str;
        this.$currentUserId = str2;
        this.$groupInfo = groupInfoDto;
        this.$members = list;
        this.$isBusy = z;
        this.$api = apiClient;
        this.$onClose = action;
        this.$onUpdateInfo = function2;
        this.$onPhotoPicked = callback;
        this.$onAddMembers = callback2;
        this.$onChangeRole = function22;
        this.$onRemoveMember = callback3;
        this.$onLeave = action2;
        this.$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The Integer argument is only cast on the previous line and its value is unused. The
        // flags come from $changed alone, with bit 1 forced on.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
        // The argument order must match the constructor's parameter order, which differs from the
        // field declaration order. The trailing 0 is passed unchanged on every call.
        GroupMemberItemsKt.GroupDetailDialog(
                this.$conversationId,
                this.$currentUserId,
                this.$groupInfo,
                this.$members,
                this.$isBusy,
                this.$api,
                this.$onClose,
                this.$onUpdateInfo,
                this.$onPhotoPicked,
                this.$onAddMembers,
                this.$onChangeRole,
                this.$onRemoveMember,
                this.$onLeave,
                composer,
                changed,
                0);
        return Unit.INSTANCE;
    }
}
