package app.conversation.sync;

import app.call.StringFormats;
import app.data.MiscUtils;
import app.ui.compose.AppColors;
import d1.SolidColor;
import app.ui.compose.v3_2;
import app.ui.compose.w2_2;
import app.ui.compose.y2_2;
import home.DirectoryScreensKt;
import home.HomeUiState;
import j1.ImageVector;
import j1.PathBuilder;
import k0.Composer;
import k0.MutableState;
import l6.Function0;
import l6.Function2;
import y5.Unit;

// Composable slot lambdas chosen by kind: icon buttons, the sync button or its progress indicator,
// the block label and the password visibility icon.
public final class ComposeLambda implements Function2 {
    /**
     * State this slot reads. Its value type depends on kind: ChatRoomUiState for 2 and 3,
     * HomeUiState for 6, Boolean for 7 and the default.
     */
    public final MutableState state;
    /**
     * Picks the slot drawn by invoke. Kinds 0–7 each have a case, and any other value draws the
     * password toggle button.
     */
    public final int kind;

    public ComposeLambda(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        int __kind = kind;
        w0.n_2 __modifier = w0.n_2.a;
        k0.s0_2 __cacheEmpty = k0.l_2.a;
        Object __out = Unit.a;
        MutableState state = this.state;
        switch (__kind) {
            case 0: {
                Composer composer = (Composer) object;
                int flags = ((Integer) object2).intValue();
                // Every kind uses the same skip test. When the low two flag bits equal 2 and
                // composer.D() is true, R is called and nothing is drawn.
                if ((flags & 3) == 2 && composer.D()) {
                    composer.R();
                } else {
                    // A StateResetAction is built only when M() yields the empty marker, and is
                    // then passed to g0. No change check on state is made here, so the first
                    // captured state stays in the action. The default kind differs on this point.
                    Object __cached = composer.M();
                    if (__cached == __cacheEmpty) {
                        __cached = new StateResetAction(state, 0);
                        composer.g0(__cached);
                    }
                    // Kinds 0, 1, 4 and 5 differ only in the StateResetAction kind and the slot
                    // content passed here.
                    y2_2.e((Function0) __cached, null, false, null, null, null, GroupMemberUi.composableSlot01, composer, 805306374, 510);
                }
                return __out;
            }
            case 1: {
                Composer composer = (Composer) object;
                int flags = ((Integer) object2).intValue();
                if ((flags & 3) == 2 && composer.D()) {
                    composer.R();
                } else {
                    Object __cached = composer.M();
                    if (__cached == __cacheEmpty) {
                        __cached = new StateResetAction(state, 1);
                        composer.g0(__cached);
                    }
                    y2_2.e((Function0) __cached, null, false, null, null, null, GroupMemberUi.composableSlot08, composer, 805306374, 510);
                }
                return __out;
            }
            case 2: {
                Composer composer = (Composer) object;
                int flags = ((Integer) object2).intValue();
                if ((flags & 3) == 2 && composer.D()) {
                    composer.R();
                } else if (((ChatRoomUiState) state.getValue()).isSyncing || ((ChatRoomUiState) state.getValue()).isStagingMedia) {
                    // Each branch opens its own W key and closes it with q(false). Keep the pair
                    // balanced when a branch is edited.
                    composer.W(291748580);
                    long iconColor = AppColors.e;
                    // The indicator is 18 here and 20 in kind 6. Both use AppColors.e, the same
                    // tint as the sync icon.
                    w2_2.a(androidx.compose.foundation.layout.c_2.m(__modifier, 18), iconColor, 2, 0L, 0, composer, 438, 24);
                    composer.q(false);
                } else {
                    composer.W(292022279);
                    h0.j1_2.b(v7.d_2.p(), "Sinkronkan", null, AppColors.e, composer, 3120, 4);
                    composer.q(false);
                }
                return __out;
            }
            case 3: {
                Composer composer = (Composer) object;
                int flags = ((Integer) object2).intValue();
                if ((flags & 3) == 2 && composer.D()) {
                    composer.R();
                } else {
                    String label;
                    String name;
                    // The username is the same in both branches. Only the prefix and the text
                    // color, AppColors.f when blocked and AppColors.j otherwise, follow
                    // isBlockedByMe.
                    if (((ChatRoomUiState) state.getValue()).isBlockedByMe) {
                        name = ((ChatRoomUiState) state.getValue()).peer.username;
                        label = "Buka Blokir @";
                    } else {
                        name = ((ChatRoomUiState) state.getValue()).peer.username;
                        label = "Blokir @";
                    }
                    // isBlockedByMe is read again for the color. Label and color therefore agree
                    // only while the state value does not change between the two reads.
                    v3_2.b(StringFormats.b(label, name), null,
                        ((ChatRoomUiState) state.getValue()).isBlockedByMe ? AppColors.f : AppColors.j,
                        0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131066);
                }
                return __out;
            }
            case 4: {
                Composer composer = (Composer) object;
                int flags = ((Integer) object2).intValue();
                if ((flags & 3) == 2 && composer.D()) {
                    composer.R();
                } else {
                    Object __cached = composer.M();
                    if (__cached == __cacheEmpty) {
                        __cached = new StateResetAction(state, 13);
                        composer.g0(__cached);
                    }
                    y2_2.e((Function0) __cached, null, false, null, null, null, GroupMemberUi.composableSlot42, composer, 805306374, 510);
                }
                return __out;
            }
            case 5: {
                Composer composer = (Composer) object;
                int flags = ((Integer) object2).intValue();
                if ((flags & 3) == 2 && composer.D()) {
                    composer.R();
                } else {
                    Object __cached = composer.M();
                    if (__cached == __cacheEmpty) {
                        __cached = new StateResetAction(state, 23);
                        composer.g0(__cached);
                    }
                    y2_2.e((Function0) __cached, null, false, null, null, null, DirectoryScreensKt.lambdaCreateGroup, composer, 805306374, 510);
                }
                return __out;
            }
            case 6: {
                Composer composer = (Composer) object;
                int flags = ((Integer) object2).intValue();
                if ((flags & 3) == 2 && composer.D()) {
                    composer.R();
                } else if (((HomeUiState) state.getValue()).isSyncing) {
                    composer.W(-307804201);
                    long iconColor = AppColors.e;
                    w2_2.a(androidx.compose.foundation.layout.c_2.m(__modifier, 20), iconColor, 2, 0L, 0, composer, 438, 24);
                    composer.q(false);
                } else {
                    composer.W(-307506694);
                    h0.j1_2.b(v7.d_2.p(), "Sinkronkan", null, AppColors.e, composer, 3120, 4);
                    composer.q(false);
                }
                return __out;
            }
            case 7: {
                Composer composer = (Composer) object;
                int flags = ((Integer) object2).intValue();
                if ((flags & 3) == 2 && composer.D()) {
                    composer.R();
                } else {
                    ImageVector icon;
                    // true selects the VisibilityOff icon and, at the call below, the hide
                    // description. Both must follow the same Boolean.
                    if (((Boolean) state.getValue()).booleanValue()) {
                        icon = v7.l_2.k;
                        // The vector is built only while the static field is null and is then
                        // stored there. Later passes reuse it instead of rebuilding the path. The
                        // builder declares a 24 × 24 size and viewport, which the path coordinates
                        // use.
                        if (icon == null) {
                            j1.e_2 icon$builder = new j1.e_2("Filled.VisibilityOff", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                            int fillColor = j1.i0_2.a;
                            SolidColor fillBrush = new SolidColor(d1.u_2.b);
                            PathBuilder icon$path = MiscUtils.newPointF(12.0F, 7.0F);
                            icon$path.f(2.76F, 0.0F, 5.0F, 2.24F, 5.0F, 5.0F);
                            icon$path.f(0.0F, 0.65F, -0.13F, 1.26F, -0.36F, 1.83F);
                            icon$path.j(2.92F, 2.92F);
                            icon$path.f(1.51F, -1.26F, 2.7F, -2.89F, 3.43F, -4.75F);
                            icon$path.f(-1.73F, -4.39F, -6.0F, -7.5F, -11.0F, -7.5F);
                            icon$path.f(-1.4F, 0.0F, -2.74F, 0.25F, -3.98F, 0.7F);
                            icon$path.j(2.16F, 2.16F);
                            icon$path.e(10.74F, 7.13F, 11.35F, 7.0F, 12.0F, 7.0F);
                            icon$path.d();
                            icon$path.k(2.0F, 4.27F);
                            icon$path.j(2.28F, 2.28F);
                            icon$path.j(0.46F, 0.46F);
                            icon$path.e(3.08F, 8.3F, 1.78F, 10.02F, 1.0F, 12.0F);
                            icon$path.f(1.73F, 4.39F, 6.0F, 7.5F, 11.0F, 7.5F);
                            icon$path.f(1.55F, 0.0F, 3.03F, -0.3F, 4.38F, -0.84F);
                            icon$path.j(0.42F, 0.42F);
                            icon$path.i(19.73F, 22.0F);
                            icon$path.i(21.0F, 20.73F);
                            icon$path.i(3.27F, 3.0F);
                            icon$path.i(2.0F, 4.27F);
                            icon$path.d();
                            icon$path.k(7.53F, 9.8F);
                            icon$path.j(1.55F, 1.55F);
                            icon$path.f(-0.05F, 0.21F, -0.08F, 0.43F, -0.08F, 0.65F);
                            icon$path.f(0.0F, 1.66F, 1.34F, 3.0F, 3.0F, 3.0F);
                            icon$path.f(0.22F, 0.0F, 0.44F, -0.03F, 0.65F, -0.08F);
                            icon$path.j(1.55F, 1.55F);
                            icon$path.f(-0.67F, 0.33F, -1.41F, 0.53F, -2.2F, 0.53F);
                            icon$path.f(-2.76F, 0.0F, -5.0F, -2.24F, -5.0F, -5.0F);
                            icon$path.f(0.0F, -0.79F, 0.2F, -1.53F, 0.53F, -2.2F);
                            icon$path.d();
                            icon$path.k(11.84F, 9.02F);
                            icon$path.j(3.15F, 3.15F);
                            icon$path.j(0.02F, -0.16F);
                            icon$path.f(0.0F, -1.66F, -1.34F, -3.0F, -3.0F, -3.0F);
                            icon$path.j(-0.17F, 0.01F);
                            icon$path.d();
                            j1.e_2.a(icon$builder, icon$path.d, 0, fillBrush);
                            icon = icon$builder.b();
                            v7.l_2.k = icon;
                        }
                    } else {
                        // Same lazy build for the Visibility icon, cached in v7.d_2.k.
                        icon = v7.d_2.k;
                        if (icon == null) {
                            j1.e_2 icon__builder = new j1.e_2("Filled.Visibility", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                            int fillColor = j1.i0_2.a;
                            SolidColor fillBrush = new SolidColor(d1.u_2.b);
                            PathBuilder icon__path = MiscUtils.newPointF(12.0F, 4.5F);
                            icon__path.e(7.0F, 4.5F, 2.73F, 7.61F, 1.0F, 12.0F);
                            icon__path.f(1.73F, 4.39F, 6.0F, 7.5F, 11.0F, 7.5F);
                            icon__path.m(9.27F, -3.11F, 11.0F, -7.5F);
                            icon__path.f(-1.73F, -4.39F, -6.0F, -7.5F, -11.0F, -7.5F);
                            icon__path.d();
                            icon__path.k(12.0F, 17.0F);
                            icon__path.f(-2.76F, 0.0F, -5.0F, -2.24F, -5.0F, -5.0F);
                            icon__path.m(2.24F, -5.0F, 5.0F, -5.0F);
                            icon__path.m(5.0F, 2.24F, 5.0F, 5.0F);
                            icon__path.m(-2.24F, 5.0F, -5.0F, 5.0F);
                            icon__path.d();
                            icon__path.k(12.0F, 9.0F);
                            icon__path.f(-1.66F, 0.0F, -3.0F, 1.34F, -3.0F, 3.0F);
                            icon__path.m(1.34F, 3.0F, 3.0F, 3.0F);
                            icon__path.m(3.0F, -1.34F, 3.0F, -3.0F);
                            icon__path.m(-1.34F, -3.0F, -3.0F, -3.0F);
                            icon__path.d();
                            j1.e_2.a(icon__builder, icon__path.d, 0, fillBrush);
                            icon = icon__builder.b();
                            v7.d_2.k = icon;
                        }
                    }
                    // The content description is chosen from the same Boolean as the icon. If one
                    // side is changed, change the other too.
                    h0.j1_2.b(icon, ((Boolean) state.getValue()).booleanValue() ? "Sembunyikan sandi" : "Tampilkan sandi", null, AppColors.h, composer, 3072, 4);
                }
                return __out;
            }
            default: {
                Composer composer = (Composer) object;
                int flags = ((Integer) object2).intValue();
                if ((flags & 3) == 2 && composer.D()) {
                    composer.R();
                } else {
                    // Unlike kinds 0, 1, 4 and 5, a change check on state forces a fresh
                    // StateResetAction. This keeps the click action bound to the current state
                    // object.
                    boolean dirty = composer.f(state);
                    Object __cached = composer.M();
                    if (dirty || __cached == __cacheEmpty) {
                        __cached = new StateResetAction(state, 26);
                        composer.g0(__cached);
                    }
                    Function0 onClick = (Function0) __cached;
                    // The button content is kind 7 with the same state. The icon therefore
                    // reflects the value the click action toggles.
                    y2_2.c(onClick, null, false, null, s0.f_2.b(206190944, new ComposeLambda(state, 7), composer), composer, 196608, 30);
                }
                return __out;
            }
        }
    }
}
