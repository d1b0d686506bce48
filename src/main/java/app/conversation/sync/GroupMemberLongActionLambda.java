/*
 * Recomposition callback that redraws a member summary row by calling
 * GroupMemberItemsKt.MemberSummaryRow with the captured member, ChatApiService and timestamp plus
 * the given Composer.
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

public final class GroupMemberLongActionLambda implements Function2<Object, Object, Object> {
    public final GroupMemberDto member;
    public final ChatApiService scope;
    /**
     * Stored unchanged from j2 and passed as the third argument to MemberSummaryRow on each
     * invoke.
     */
    public final long timestamp;

    public GroupMemberLongActionLambda(GroupMemberDto groupMemberDto, ChatApiService apiClient, long j2, int i) {
        this.member = groupMemberDto;
        this.scope = apiClient;
        this.timestamp = j2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Flags are always updateChangedFlags(385); obj2 is only cast, so null or a non-Integer throws
        // before MemberSummaryRow runs.
        int changed = RecomposeScopeImplKt.updateChangedFlags(385);
        // The arguments keep constructor order: member, then the ChatApiService, then timestamp.
        GroupMemberItemsKt.MemberSummaryRow(this.member, this.scope, this.timestamp, composer, changed);
        return Unit.INSTANCE;
    }
}
