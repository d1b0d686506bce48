package app.conversation.sync;

import android.content.Context;

/**
 * Menu items: one ChatMenuAction item always, then either the admin item, or the optional call
 * items followed by a second ChatMenuAction item.
 */
public final class GroupContentLambda implements l6.f_2 {
    public final ChatRoomViewModel viewModel;
    public final boolean isGroupAdmin;
    public final l6.c_2 onClick;
    public final k0.y0_2 state;
    public final Context context;
    public final d.k_2 sheetState;
    public final k0.y0_2 scope;
    public final k0.y0_2 onRefresh;
    public final k0.y0_2 onLeave;

    public GroupContentLambda(ChatRoomViewModel chatRoomViewModel, boolean z, l6.c_2 callback, k0.y0_2 mutableState, Context context, d.k_2 launcher, k0.y0_2 mutableState2, k0.y0_2 mutableState3, k0.y0_2 mutableState4) {
        this.viewModel = chatRoomViewModel;
        this.isGroupAdmin = z;
        this.onClick = callback;
        this.state = mutableState;
        this.context = context;
        this.sheetState = launcher;
        this.scope = mutableState2;
        this.onRefresh = mutableState3;
        this.onLeave = mutableState4;
    }

    @Override
    public final Object c(Object obj, Object obj2, Object obj3) {
        s.u_2 columnScope = (s.u_2) obj;
        k0.p_2 composer = (k0.p_2) obj2;
        int changedFlags = (Integer) obj3;
        columnScope.getClass();
        // Mask 17 tests bits 1 and 16. Items are emitted unless changedFlags & 17 is exactly 16
        // and composer.D() is true; then only composer.R() runs. So 16 can skip, while 17 never
        // does.
        if ((changedFlags & 17) != 16 || !composer.D()) {
            s0.a_2 composableLambda = GroupMemberItemsKt.lambda_16;
            boolean viewModelChanged = composer.h(this.viewModel);
            Object remembered = composer.M();
            // Rebuilt only when viewModel changed or the slot still holds k0.l_2.a. scope is not a
            // key, so a new scope alone keeps the old action.
            if (viewModelChanged || remembered == k0.l_2.a) {
                remembered = new ChatMenuAction(this.viewModel, this.scope, 0);
                composer.g0(remembered);
            }
            h0.p_2.b(composableLambda, (l6.a_2) remembered, null, null, false, null, null, composer, 6, 508);
            if (this.isGroupAdmin) {
                composer.W(-131394314);
                s0.a_2 composableLambda2 = GroupMemberItemsKt.lambda_17;
                Object remembered2 = composer.M();
                // No keys, so this is built once per slot and keeps the scope and onRefresh it
                // first captured.
                if (remembered2 == k0.l_2.a) {
                    remembered2 = new GroupMenuAction(this.scope, 0, this.onRefresh);
                    composer.g0(remembered2);
                }
                h0.p_2.b(composableLambda2, (l6.a_2) remembered2, null, null, false, null, null, composer, 54, 508);
                // Closes the W group opened for the admin branch.
                composer.q(false);
            } else {
                composer.W(-130979224);
                k0.y0_2 mutableState = this.state;
                // Call items are left out when calls are disabled or onClick is null.
                if (((ChatRoomUiState) mutableState.getValue()).callsDisabled || this.onClick == null) {
                    composer.W(-162360338);
                } else {
                    composer.W(-130923145);
                    s0.a_2 composableLambda3 = GroupMemberItemsKt.lambda_18;
                    l6.c_2 callback = this.onClick;
                    boolean z = this.isGroupAdmin;
                    // Uses | rather than ||, so every check runs on each pass instead of stopping
                    // at the first change.
                    boolean changed = composer.f(callback) | composer.g(z) | composer.f(mutableState);
                    Context context = this.context;
                    boolean changed2 = changed | composer.h(context);
                    d.k_2 launcher = this.sheetState;
                    boolean changed3 = changed2 | composer.h(launcher);
                    Object remembered3 = composer.M();
                    k0.y0_2 mutableState2 = this.scope;
                    k0.y0_2 mutableState3 = this.onLeave;
                    // scope and onLeave are captured but are not keys. Only a change in callback,
                    // the flag, state, context or launcher rebuilds this action.
                    if (changed3 || remembered3 == k0.l_2.a) {
                        remembered3 = new CallMenuAction(mutableState2, callback, z, launcher, mutableState, context, mutableState3, 0);
                        composer.g0(remembered3);
                    }
                    h0.p_2.b(composableLambda3, (l6.a_2) remembered3, null, null, false, null, null, composer, 6, 508);
                    s0.a_2 composableLambda4 = GroupMemberItemsKt.lambda_19;
                    boolean changed4 = composer.f(callback) | composer.g(z) | composer.f(mutableState) | composer.h(context) | composer.h(launcher);
                    Object remembered4 = composer.M();
                    if (changed4 || remembered4 == k0.l_2.a) {
                        // Same keys as the first call item; only the mode 1 argument differs.
                        remembered4 = new CallMenuAction(mutableState2, callback, z, launcher, mutableState, context, mutableState3, 1);
                        composer.g0(remembered4);
                    }
                    h0.p_2.b(composableLambda4, (l6.a_2) remembered4, null, null, false, null, null, composer, 6, 508);
                }
                // Closes whichever inner W ran. The later q(false) closes the W opened for this
                // else branch, so each W must keep its matching q(false).
                composer.q(false);
                s0.a_2 rememberedLambda = s0.f_2.b(-1222126168, new ComposeLambda(this.state, 3), composer);
                boolean viewModelChanged2 = composer.h(this.viewModel);
                Object remembered5 = composer.M();
                if (viewModelChanged2 || remembered5 == k0.l_2.a) {
                    remembered5 = new ChatMenuAction(this.viewModel, this.scope, 1);
                    composer.g0(remembered5);
                }
                h0.p_2.b(rememberedLambda, (l6.a_2) remembered5, null, null, false, null, null, composer, 6, 508);
                composer.q(false);
            }
        } else {
            composer.R();
        }
        return y5.w_2.a;
    }
}
