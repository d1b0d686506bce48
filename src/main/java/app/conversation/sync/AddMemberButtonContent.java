package app.conversation.sync;

import app.ui.compose.j1_2;
import app.ui.compose.v3_2;
import theme.AppColors;
import app.data.MiscUtils;

import java.util.Set;

/**
 * The single state field holds a different type per kind. It is ChatRoomUiState for kind 0, a Set
 * for kind 1, and a Boolean for any other kind. Passing the wrong holder fails with
 * ClassCastException when the content draws.
 */
public final class AddMemberButtonContent implements l6.f_2 {
    public final int kind;
    public final k0.y0_2 expanded;

    public AddMemberButtonContent(k0.y0_2 mutableState, int i) {
        this.kind = i;
        this.expanded = mutableState;
    }

    /**
     * The guard masks n with 17. Example: n = 16 or n = 48 gives 16, so the D() result decides
     * whether R() runs instead of drawing. n = 17 gives 17 and always draws.
     */
    @Override
    public final Object c(Object columnScope, Object composer, Object n) {
        switch (this.kind) {
            case 0:
                s.q0_2 columnScope2 = (s.q0_2) columnScope;
                k0.p_2 composer2 = (k0.p_2) composer;
                int intValue = ((Integer) n).intValue();
                k0.y0_2 mutableState = this.expanded;
                // Throws on a null scope. The scope is not otherwise used in this branch or in the
                // other two.
                columnScope2.getClass();
                if ((intValue & 17) == 16 && composer2.D()) {
                    composer2.R();
                } else {
                    // The label follows isLoadingHistory on every draw, so the state must hold a
                    // non-null ChatRoomUiState.
                    v3_2.b(((ChatRoomUiState) mutableState.getValue()).isLoadingHistory ? "Memuat riwayat..." : "Muat pesan lebih lama", null, AppColors.accent, 0, null, 0, null, 0, 0, false, 0, 0, null, composer2, 384, 0, 131066);
                }
                return y5.w_2.a;
            case 1:
                s.q0_2 columnScope3 = (s.q0_2) columnScope;
                k0.p_2 composer3 = (k0.p_2) composer;
                int intValue2 = ((Integer) n).intValue();
                k0.y0_2 mutableState2 = this.expanded;
                columnScope3.getClass();
                if ((intValue2 & 17) == 16 && composer3.D()) {
                    composer3.R();
                } else {
                    // The count is the current set size, read fresh each time this content draws.
                    v3_2.b(MiscUtils.concatIntAndStrings(((Set) mutableState2.getValue()).size(), "Tambahkan (", ")"), null, 0, 0, null, 0, null, 0, 0, false, 0, 0, null, composer3, 0, 0, 131070);
                }
                return y5.w_2.a;
            default:
                s.q0_2 columnScope4 = (s.q0_2) columnScope;
                k0.p_2 composer4 = (k0.p_2) composer;
                int intValue3 = ((Integer) n).intValue();
                k0.y0_2 mutableState3 = this.expanded;
                columnScope4.getClass();
                if ((intValue3 & 17) == 16 && composer4.D()) {
                    composer4.R();
                } else {
                    // Build the add-person icon once and cache it.
                    j1.f_2 image = n6.a_2.k;
                    // Built once and stored in n6.a_2.k, and later calls reuse it. Head and body
                    // use the person icon's arguments moved 3 units right, with an extra shape
                    // between them starting at 6,10.
                    if (image == null) {
                        j1.e_2 imageVectorBuilder = new j1.e_2("Filled.PersonAdd", 24.0f, 24.0f, 24.0f, 24.0f, 0, 0, false, 96);
                        int fillType = j1.i0_2.a;
                        d1.r0_2 solidColor = new d1.r0_2(d1.u_2.b);
                        j1.g_2 pathBuilder = MiscUtils.newPointF(15.0f, 12.0f);
                        pathBuilder.f(2.21f, 0.0f, 4.0f, -1.79f, 4.0f, -4.0f);
                        pathBuilder.m(-1.79f, -4.0f, -4.0f, -4.0f);
                        pathBuilder.m(-4.0f, 1.79f, -4.0f, 4.0f);
                        pathBuilder.m(1.79f, 4.0f, 4.0f, 4.0f);
                        pathBuilder.d();
                        pathBuilder.k(6.0f, 10.0f);
                        pathBuilder.i(6.0f, 7.0f);
                        pathBuilder.i(4.0f, 7.0f);
                        pathBuilder.q(3.0f);
                        pathBuilder.i(1.0f, 10.0f);
                        pathBuilder.q(2.0f);
                        pathBuilder.h(3.0f);
                        pathBuilder.q(3.0f);
                        pathBuilder.h(2.0f);
                        pathBuilder.q(-3.0f);
                        pathBuilder.h(3.0f);
                        pathBuilder.q(-2.0f);
                        pathBuilder.i(6.0f, 10.0f);
                        pathBuilder.d();
                        pathBuilder.k(15.0f, 14.0f);
                        pathBuilder.f(-2.67f, 0.0f, -8.0f, 1.34f, -8.0f, 4.0f);
                        pathBuilder.q(2.0f);
                        pathBuilder.h(16.0f);
                        pathBuilder.q(-2.0f);
                        pathBuilder.f(0.0f, -2.66f, -5.33f, -4.0f, -8.0f, -4.0f);
                        pathBuilder.d();
                        j1.e_2.a(imageVectorBuilder, pathBuilder.d, 0, solidColor);
                        image = imageVectorBuilder.b();
                        n6.a_2.k = image;
                    }
                    long appColors = AppColors.accent;
                    j1_2.b(image, null, androidx.compose.foundation.layout.c_2.m(w0.n_2.a, 16), appColors, composer4, 3504, 0);
                    s.c_2.a(composer4, androidx.compose.foundation.layout.c_2.q(w0.n_2.a, 6));
                    // The Boolean in state picks the label, and a null value throws on unboxing.
                    v3_2.b(((Boolean) mutableState3.getValue()).booleanValue() ? "Tutup Pilihan" : "Tambah Anggota", null, appColors, 0, null, 0, null, 0, 0, false, 0, 0, null, composer4, 384, 0, 131066);
                }
                return y5.w_2.a;
        }
    }
}
