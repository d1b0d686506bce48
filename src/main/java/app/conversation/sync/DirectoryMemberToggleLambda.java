package app.conversation.sync;

import app.lorsarel.privatechat.core.model.DirectoryMemberDto;

import java.util.Set;

/**
 * Both kinds behave the same: they replace the set in selectedSet using member.id.
 */
public final class DirectoryMemberToggleLambda implements l6.a_2 {
    public final boolean isMuted;
    public final DirectoryMemberDto member;
    public final k0.y0_2 selectedSet;
    public final int kind;

    public DirectoryMemberToggleLambda(boolean z, DirectoryMemberDto directoryMemberDto, k0.y0_2 mutableState, int i) {
        this.kind = i;
        this.isMuted = z;
        this.member = directoryMemberDto;
        this.selectedSet = mutableState;
    }

    @Override
    public final Object a() {
        switch (this.kind) {
            case 0:
                String str = this.member.id;
                boolean z = this.isMuted;
                k0.y0_2 mutableState = this.selectedSet;
                Set set = (Set) mutableState.getValue();
                // isMuted chooses z5.w_2.s or z5.w_2.t. The result is written back through
                // setValue, so readers of the state get the returned set.
                mutableState.setValue(z ? z5.w_2.s(set, str) : z5.w_2.t(set, str));
                return y5.w_2.a;
            default:
                String str2 = this.member.id;
                boolean z2 = this.isMuted;
                k0.y0_2 mutableState2 = this.selectedSet;
                Set set2 = (Set) mutableState2.getValue();
                mutableState2.setValue(z2 ? z5.w_2.s(set2, str2) : z5.w_2.t(set2, str2));
                return y5.w_2.a;
        }
    }
}
