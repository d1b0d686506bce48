package app.conversation.sync;

import android.content.Context;

/**
 * Four buttons. The first three use PlaybackController with modes 0, 1 and 2; the last uses
 * MoreMenuAction.
 */
public final class GroupActionButtonsLambda implements l6.f_2 {
    public final d.k_2 onAudio;
    public final d.k_2 onVideo;
    public final d.k_2 onInfo;
    public final Context context;
    public final ChatRoomViewModel viewModel;
    public final d.k_2 onMore;
    public final k0.y0_2 scope;

    public GroupActionButtonsLambda(d.k_2 launcher, d.k_2 launcher2, d.k_2 launcher3, Context context, ChatRoomViewModel chatRoomViewModel, d.k_2 launcher4, k0.y0_2 mutableState) {
        this.onAudio = launcher;
        this.onVideo = launcher2;
        this.onInfo = launcher3;
        this.context = context;
        this.viewModel = chatRoomViewModel;
        this.onMore = launcher4;
        this.scope = mutableState;
    }

    @Override
    public final Object c(Object obj, Object obj2, Object obj3) {
        s.u_2 columnScope = (s.u_2) obj;
        k0.p_2 composer = (k0.p_2) obj2;
        int changedFlags = (Integer) obj3;
        columnScope.getClass();
        // Same test as elsewhere, written inverted. It skips to composer.R() only when
        // changedFlags & 17 is exactly 16 and composer.D() is true.
        if ((changedFlags & 17) == 16 && composer.D()) {
            composer.R();
        } else {
            // Each PlaybackController is keyed only on its own launcher. scope is captured, but a
            // change in scope alone does not rebuild it.
            boolean audioChanged = composer.h(this.onAudio);
            Object remembered = composer.M();
            if (audioChanged || remembered == k0.l_2.a) {
                remembered = new PlaybackController(this.onAudio, this.scope, 0);
                composer.g0(remembered);
            }
            h0.p_2.b(GroupMemberItemsKt.lambda_23, (l6.a_2) remembered, null, GroupMemberItemsKt.lambda_24, false, null, null, composer, 3078, 500);
            boolean videoChanged = composer.h(this.onVideo);
            Object remembered2 = composer.M();
            if (videoChanged || remembered2 == k0.l_2.a) {
                remembered2 = new PlaybackController(this.onVideo, this.scope, 1);
                composer.g0(remembered2);
            }
            h0.p_2.b(GroupMemberItemsKt.lambda_25, (l6.a_2) remembered2, null, GroupMemberItemsKt.lambda_26, false, null, null, composer, 3078, 500);
            boolean infoChanged = composer.h(this.onInfo);
            Object remembered3 = composer.M();
            if (infoChanged || remembered3 == k0.l_2.a) {
                remembered3 = new PlaybackController(this.onInfo, this.scope, 2);
                composer.g0(remembered3);
            }
            h0.p_2.b(GroupMemberItemsKt.lambda_27, (l6.a_2) remembered3, null, GroupMemberItemsKt.lambda_28, false, null, null, composer, 3078, 500);
            // | keeps all three checks running on every pass. A change in context, viewModel or
            // onMore rebuilds MoreMenuAction.
            boolean moreChanged = composer.h(this.context) | composer.h(this.viewModel) | composer.h(this.onMore);
            Object remembered4 = composer.M();
            if (moreChanged || remembered4 == k0.l_2.a) {
                remembered4 = new MoreMenuAction(this.scope, this.context, this.viewModel, this.onMore);
                composer.g0(remembered4);
            }
            h0.p_2.b(GroupMemberItemsKt.lambda_29, (l6.a_2) remembered4, null, GroupMemberItemsKt.lambda_30, false, null, null, composer, 3078, 500);
        }
        return y5.w_2.a;
    }
}
