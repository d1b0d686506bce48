package app.conversation.sync;

import app.data.ApiClient;
import app.lorsarel.privatechat.core.model.GroupMemberDto;

public final class GroupMemberLongActionLambda implements l6.e_2 {
    public final GroupMemberDto member;
    public final ApiClient scope;
    public final long timestamp;

    public GroupMemberLongActionLambda(GroupMemberDto groupMemberDto, ApiClient apiClient, long j2, int i) {
        this.member = groupMemberDto;
        this.scope = apiClient;
        this.timestamp = j2;
    }

    @Override
    public final Object e(Object obj, Object obj2) {
        k0.p_2 composer = (k0.p_2) obj;
        ((Integer) obj2).getClass();
        // Flags are always k0.d_2.U(385); obj2 is only cast, so null or a non-Integer throws
        // before MemberSummaryRow runs.
        int changed = k0.d_2.U(385);
        GroupMemberItemsKt.MemberSummaryRow(this.member, this.scope, this.timestamp, composer, changed);
        return y5.w_2.a;
    }
}
