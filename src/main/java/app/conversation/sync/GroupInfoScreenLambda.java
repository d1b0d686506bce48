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
    public final int $changed;
    public final ChatApiService $scope;
    public final boolean $isAdmin;
    public final List $members;
    public final GroupInfoDto $groupInfo;
    public final String $groupName;
    public final String $groupId;
    public final Function0 $onBack;
    public final Function2 $onAddMember;
    public final Function1 $onRemove;
    public final Function2 $onLeave;
    public final Function1 $onInvite;
    public final Function0 $onClose;
    public final Function1 $onEditName;

    /**
     * Parameter order follows the call below, not the field order. The first Function1 is onEditName,
     * the second onRemove and the third onInvite. Swapping them wires handlers to the wrong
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
        this.$groupId = str;
        this.$groupName = str2;
        this.$groupInfo = groupInfoDto;
        this.$members = list;
        this.$isAdmin = z;
        this.$scope = apiClient;
        this.$onBack = action;
        this.$onAddMember = function2;
        this.$onEditName = callback;
        this.$onRemove = callback2;
        this.$onLeave = function22;
        this.$onInvite = callback3;
        this.$onClose = action2;
        this.$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Bit 0 is always set on top of the stored flags: $changed of 6 gives 7, and 7 stays 7.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
        GroupMemberItemsKt.GroupDetailDialog(
                this.$groupId,
                this.$groupName,
                this.$groupInfo,
                this.$members,
                this.$isAdmin,
                this.$scope,
                this.$onBack,
                this.$onAddMember,
                this.$onEditName,
                this.$onRemove,
                this.$onLeave,
                this.$onInvite,
                this.$onClose,
                composer,
                changed,
                0);
        return Unit.INSTANCE;
    }
}
