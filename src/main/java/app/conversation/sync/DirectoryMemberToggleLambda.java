/*
 * Zero-argument action that adds or removes one member id in a Set held by a MutableState,
 * choosing by the isMuted flag captured at construction. kind picks a switch branch, but both
 * branches run the same steps, so the result does not depend on kind.
 */
package app.conversation.sync;

import app.lorsarel.privatechat.core.model.DirectoryMemberDto;

import androidx.compose.runtime.MutableState;
import java.util.Set;
import kotlin.Unit;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;

public final class DirectoryMemberToggleLambda implements Function0<Object> {
    public final boolean isMuted;
    public final DirectoryMemberDto member;
    public final MutableState selectedSet;
    public final int kind;

    public DirectoryMemberToggleLambda(boolean z, DirectoryMemberDto directoryMemberDto, MutableState mutableState, int i) {
        this.kind = i;
        this.isMuted = z;
        this.member = directoryMemberDto;
        this.selectedSet = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                String str = this.member.getId();
                boolean z = this.isMuted;
                MutableState mutableState = this.selectedSet;
                // The state must hold a Set; any other value makes this cast throw
                // ClassCastException. Example: {"a"} with id "b" and isMuted true becomes {"a",
                // "b"}, while isMuted false with id "a" gives the empty set.
                Set set = (Set) mutableState.getValue();
                // isMuted chooses SetsKt.plus or SetsKt.minus. The result is written back through
                // setValue, so readers of the state get the returned set.
                mutableState.setValue(z ? SetsKt.plus(set, str) : SetsKt.minus(set, str));
                return Unit.INSTANCE;
            default:
                String str2 = this.member.getId();
                boolean z2 = this.isMuted;
                MutableState mutableState2 = this.selectedSet;
                Set set2 = (Set) mutableState2.getValue();
                mutableState2.setValue(z2 ? SetsKt.plus(set2, str2) : SetsKt.minus(set2, str2));
                return Unit.INSTANCE;
        }
    }
}
