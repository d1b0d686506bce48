package app.conversation.sync;

import app.data.ApiClient;
import app.lorsarel.privatechat.core.model.GroupInfoDto;

import java.util.List;

/**
 * Invokes GroupMemberListSection again with the values this object was built with.
 */
public final class GroupInfoScreenLambda implements l6.e_2 {
    public final int $changed;
    public final ApiClient $scope;
    public final boolean $isAdmin;
    public final List $members;
    public final GroupInfoDto $groupInfo;
    public final String $groupName;
    public final String $groupId;
    public final l6.a_2 $onBack;
    public final l6.e_2 $onAddMember;
    public final l6.c_2 $onRemove;
    public final l6.e_2 $onLeave;
    public final l6.c_2 $onInvite;
    public final l6.a_2 $onClose;
    public final l6.c_2 $onEditName;

    /**
     * Parameter order follows the call below, not the field order. The first l6.c_2 is onEditName,
     * the second onRemove and the third onInvite. Swapping them wires handlers to the wrong
     * actions.
     */
    public GroupInfoScreenLambda(
            String str,
            String str2,
            GroupInfoDto groupInfoDto,
            List list,
            boolean z,
            ApiClient apiClient,
            l6.a_2 action,
            l6.e_2 function2,
            l6.c_2 callback,
            l6.c_2 callback2,
            l6.e_2 function22,
            l6.c_2 callback3,
            l6.a_2 action2,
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
    public final Object e(Object obj, Object obj2) {
        k0.p_2 composer = (k0.p_2) obj;
        ((Integer) obj2).getClass();
        // Bit 0 is always set on top of the stored flags: $changed of 6 gives 7, and 7 stays 7.
        int changed = k0.d_2.U(this.$changed | 1);
        GroupMemberItemsKt.GroupMemberListSection(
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
                changed);
        return y5.w_2.a;
    }
}
