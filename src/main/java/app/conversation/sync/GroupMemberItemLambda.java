package app.conversation.sync;

import app.lorsarel.privatechat.core.model.GroupMemberDto;
import k0.Composer;
import k0.MutableState;
import l6.Function0;
import l6.Function1;
import l6.Function3;
import s.ColumnScope;
import y5.Unit;

/**
 * Menu content for one group member: a select entry and a remove entry, both sharing one
 * MutableState.
 */
public final class GroupMemberItemLambda implements Function3 {
    public final Function1 onSelect;
    public final GroupMemberDto member;
    public final Function0 onRemove;
    public final MutableState state;

    public GroupMemberItemLambda(Function1 callback, GroupMemberDto groupMemberDto, Function0 action, MutableState mutableState) {
        this.onSelect = callback;
        this.member = groupMemberDto;
        this.onRemove = action;
        this.state = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        ColumnScope columnScope = (ColumnScope) obj;
        Composer composer = (Composer) obj2;
        int i = ((Integer) obj3).intValue();
        // Fails with NullPointerException on a null scope.
        columnScope.getClass();
        // This three-argument slot uses mask 17 and value 16 for its skip test, not the 3 and 2 of
        // the two-argument slots.
        if ((i & 17) == 16 && composer.D()) {
            composer.R();
        } else {
            s0.a_2 content = s0.f_2.b(-308750235, new ChatActionHandler2(1, member), composer);
            GroupMemberDto groupMemberDto = member;
            Function1 callback = onSelect;
            MutableState state = this.state;
            boolean changed = composer.f(callback) | composer.f(groupMemberDto);
            Object cached = composer.M();
            if (changed || cached == k0.l_2.a) {
                cached = new ClickAction(callback, groupMemberDto, state, 1);
                composer.g0(cached);
            }
            h0.p_2.b(content, (Function0) cached, null, null, false, null, null, composer, 6, 508);
            s0.a_2 removeContent = GroupMemberUi.composableSlot50;
            Function0 action = onRemove;
            // Only the remove action is checked here. The state captured at first build stays in
            // ResetFlagAndInvokeLambda.
            boolean changed2 = composer.f(action);
            Object removeCached = composer.M();
            if (changed2 || removeCached == k0.l_2.a) {
                removeCached = new ResetFlagAndInvokeLambda(action, state, 0);
                composer.g0(removeCached);
            }
            h0.p_2.b(removeContent, (Function0) removeCached, null, null, false, null, null, composer, 6, 508);
        }
        return Unit.a;
    }
}
