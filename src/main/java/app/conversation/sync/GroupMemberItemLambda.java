/*
 * Called with a ColumnScope, a Composer and change flags, it emits two DropdownMenuItems in fixed
 * order: the role entry, then the remove entry. The role action is a ClickAction over
 * onChangeRole, member and menuExpanded, rebuilt when the callback or the member changes. The
 * remove action is a ResetFlagAndInvokeLambda over onRemove and menuExpanded, rebuilt when
 * onRemove changes. Both actions hold the same menuExpanded state, which is never a remember key.
 */
package app.conversation.sync;

import app.lorsarel.privatechat.core.model.GroupMemberDto;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.material3.AndroidMenu_androidKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import androidx.compose.foundation.layout.ColumnScope;
import kotlin.Unit;

/**
 * Menu content for one group member: a role-change entry and a remove entry, both sharing one
 * MutableState.
 */
public final class GroupMemberItemLambda implements Function3<Object, Object, Object, Object> {
    public final Function1 onChangeRole;
    public final GroupMemberDto member;
    public final Function0 onRemove;
    public final MutableState menuExpanded;

    public GroupMemberItemLambda(Function1 callback, GroupMemberDto groupMemberDto, Function0 action, MutableState mutableState) {
        this.onChangeRole = callback;
        this.member = groupMemberDto;
        this.onRemove = action;
        this.menuExpanded = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        ColumnScope columnScope = (ColumnScope) obj;
        Composer composer = (Composer) obj2;
        int i = ((Integer) obj3).intValue();
        // getClass() throws NullPointerException for a null scope before anything is composed.
        columnScope.getClass();
        // Mask 17 tests bits 16 and 1. Flags 16 skip when the composer is skipping, and flags 17
        // or 0 compose.
        if ((i & 17) == 16 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // The role entry's text is a ChatActionHandler2 of kind 1 over this member, remembered
            // under its own key.
            ComposableLambda content = ComposableLambdaKt.rememberComposableLambda(-308750235, true, new ChatActionHandler2(1, member), composer, 54);
            GroupMemberDto groupMemberDto = member;
            Function1 callback = onChangeRole;
            MutableState menuExpanded = this.menuExpanded;
            boolean changed = composer.changed(callback) | composer.changed(groupMemberDto);
            Object cached = composer.rememberedValue();
            if (changed || cached == Composer.Companion.getEmpty()) {
                cached = new ClickAction(callback, groupMemberDto, menuExpanded, 1);
                composer.updateRememberedValue(cached);
            }
            AndroidMenu_androidKt.DropdownMenuItem((kotlin.jvm.functions.Function2) content, (Function0) cached, null, null, null, false, null, null, null, composer, 6, 508);
            // The remove entry's label is a shared static lambda and needs no remember.
            ComposableLambda removeContent = GroupMemberUi.removeMemberLabel;
            Function0 action = onRemove;
            boolean changed2 = composer.changed(action);
            Object removeCached = composer.rememberedValue();
            if (changed2 || removeCached == Composer.Companion.getEmpty()) {
                removeCached = new ResetFlagAndInvokeLambda(action, menuExpanded, 0);
                composer.updateRememberedValue(removeCached);
            }
            AndroidMenu_androidKt.DropdownMenuItem((kotlin.jvm.functions.Function2) removeContent, (Function0) removeCached, null, null, null, false, null, null, null, composer, 6, 508);
        }
        return Unit.INSTANCE;
    }
}
