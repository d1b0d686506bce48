package app.conversation.sync;

import app.ui.compose.j1_2;
import app.ui.compose.v3_2;
import theme.AppColors;
import app.data.MiscUtils;

/**
 * Draws one content block chosen by kind, from 0 to 23. Any other value draws the default branch's
 * Simpan Video icon. Kind numbers are positional, so inserting a case shifts every later caller.
 */
public final class GroupInfoContent implements l6.e_2 {
    public final int kind;

    public GroupInfoContent(int i) {
        this.kind = i;
    }

    /**
     * Every branch repeats the same guard, and only the low two bits of n are tested. Example: n =
     * 6 (binary 110) gives 2, so the D() result decides whether R() runs instead of drawing. n = 7
     * gives 3 and always draws.
     */
    @Override
    public final Object e(Object composer, Object n) {
        switch (this.kind) {
            case 0:
                k0.p_2 composer2 = (k0.p_2) composer;
                if ((((Integer) n).intValue() & 3) == 2 && composer2.D()) {
                    composer2.R();
                } else {
                    v3_2.b("Info & Anggota Grup", null, AppColors.textPrimary, 0, null, 0, null, 0, 0, false, 0, 0, null, composer2, 390, 0, 131066);
                }
                return y5.w_2.a;
            case 1:
                k0.p_2 composer3 = (k0.p_2) composer;
                if ((((Integer) n).intValue() & 3) == 2 && composer3.D()) {
                    composer3.R();
                } else {
                    v3_2.b("\uD83D\uDCDE Panggilan Suara", null, AppColors.textPrimary, 0, null, 0, null, 0, 0, false, 0, 0, null, composer3, 390, 0, 131066);
                }
                return y5.w_2.a;
            case 2:
                k0.p_2 composer4 = (k0.p_2) composer;
                if ((((Integer) n).intValue() & 3) == 2 && composer4.D()) {
                    composer4.R();
                } else {
                    v3_2.b("📹 Panggilan Video", null, AppColors.textPrimary, 0, null, 0, null, 0, 0, false, 0, 0, null, composer4, 390, 0, 131066);
                }
                return y5.w_2.a;
            case 3:
                k0.p_2 composer5 = (k0.p_2) composer;
                if ((((Integer) n).intValue() & 3) == 2 && composer5.D()) {
                    composer5.R();
                } else {
                    j1.f_2 image3 = a.a_2.v();
                    long appColors = AppColors.onSurface;
                    // Kind 3 is the only icon here with an explicit modifier, sized with 18; the
                    // other icon kinds pass null.
                    j1_2.b(image3, "Kelola Anggota", androidx.compose.foundation.layout.c_2.m(w0.n_2.a, 18), appColors, composer5, 3504, 0);
                }
                return y5.w_2.a;
            case 4:
                k0.p_2 composer6 = (k0.p_2) composer;
                if ((((Integer) n).intValue() & 3) == 2 && composer6.D()) {
                    composer6.R();
                } else {
                    v3_2.b("Keluarkan dari Grup", null, AppColors.danger, 0, null, 0, null, 0, 0, false, 0, 0, null, composer6, 390, 0, 131066);
                }
                return y5.w_2.a;
            case 5:
                k0.p_2 composer7 = (k0.p_2) composer;
                if ((((Integer) n).intValue() & 3) == 2 && composer7.D()) {
                    composer7.R();
                } else {
                    // Kinds 5, 7, 10, 21 and 23 draw the same v7.l_2.S() image labelled Tutup and
                    // differ only in tint. Kind 18 uses it labelled Batal.
                    j1_2.b(v7.l_2.S(), "Tutup", null, AppColors.onSurface, composer7, 3120, 4);
                }
                return y5.w_2.a;
            case 6:
                k0.p_2 composer8 = (k0.p_2) composer;
                if ((((Integer) n).intValue() & 3) == 2 && composer8.D()) {
                    composer8.R();
                } else {
                    v3_2.b("Keluar dari Grup?", null, 0, 0, null, 0, null, 0, 0, false, 0, 0, null, composer8, 6, 0, 131070);
                }
                return y5.w_2.a;
            case 7:
                k0.p_2 composer9 = (k0.p_2) composer;
                if ((((Integer) n).intValue() & 3) == 2 && composer9.D()) {
                    composer9.R();
                } else {
                    j1_2.b(v7.l_2.S(), "Tutup", null, AppColors.onSurface, composer9, 3120, 4);
                }
                return y5.w_2.a;
            case 8:
                k0.p_2 composer10 = (k0.p_2) composer;
                if ((((Integer) n).intValue() & 3) == 2 && composer10.D()) {
                    composer10.R();
                } else {
                    j1_2.b(a.a_2.s(), "Ubah Info Grup", null, AppColors.accent, composer10, 3120, 4);
                }
                return y5.w_2.a;
            case 9:
                k0.p_2 composer11 = (k0.p_2) composer;
                if ((((Integer) n).intValue() & 3) == 2 && composer11.D()) {
                    composer11.R();
                } else {
                    j1_2.b(a.a_2.v(), "Opsi Percakapan", null, AppColors.onSurface, composer11, 3120, 4);
                }
                return y5.w_2.a;
            case 10:
                k0.p_2 composer12 = (k0.p_2) composer;
                if ((((Integer) n).intValue() & 3) == 2 && composer12.D()) {
                    composer12.R();
                } else {
                    j1_2.b(v7.l_2.S(), "Tutup", null, AppColors.onSurface, composer12, 3120, 4);
                }
                return y5.w_2.a;
            case 11:
                k0.p_2 composer13 = (k0.p_2) composer;
                if ((((Integer) n).intValue() & 3) == 2 && composer13.D()) {
                    composer13.R();
                } else {
                    v3_2.b("Chat", null, 0, 0, null, 0, null, 0, 0, false, 0, 0, null, composer13, 6, 0, 131070);
                }
                return y5.w_2.a;
            case 12:
                k0.p_2 composer14 = (k0.p_2) composer;
                if ((((Integer) n).intValue() & 3) == 2 && composer14.D()) {
                    composer14.R();
                } else {
                    j1_2.b(v7.d_2.l(), "Anggota", null, 0, composer14, 48, 12);
                }
                return y5.w_2.a;
            case 13:
                k0.p_2 composer15 = (k0.p_2) composer;
                if ((((Integer) n).intValue() & 3) == 2 && composer15.D()) {
                    composer15.R();
                } else {
                    v3_2.b("Anggota", null, 0, 0, null, 0, null, 0, 0, false, 0, 0, null, composer15, 6, 0, 131070);
                }
                return y5.w_2.a;
            case 14:
                k0.p_2 composer16 = (k0.p_2) composer;
                if ((((Integer) n).intValue() & 3) == 2 && composer16.D()) {
                    composer16.R();
                } else {
                    // Build the person icon once and cache it.
                    j1.f_2 image4 = v7.d_2.i;
                    // The image is built only while v7.d_2.i is null. After the first build, every
                    // call reuses the stored image, so path edits take effect only when that field
                    // is still empty.
                    if (image4 == null) {
                        j1.e_2 imageVectorBuilder = new j1.e_2("Filled.Person", 24.0f, 24.0f, 24.0f, 24.0f, 0, 0, false, 96);
                        int fillType = j1.i0_2.a;
                        d1.r0_2 solidColor = new d1.r0_2(d1.u_2.b);
                        // The add-person icon in AddMemberButtonContent starts from these same
                        // head and body arguments, moved 3 units right (15 instead of 12).
                        j1.g_2 pathBuilder = MiscUtils.newPointF(12.0f, 12.0f);
                        pathBuilder.f(2.21f, 0.0f, 4.0f, -1.79f, 4.0f, -4.0f);
                        pathBuilder.m(-1.79f, -4.0f, -4.0f, -4.0f);
                        pathBuilder.m(-4.0f, 1.79f, -4.0f, 4.0f);
                        pathBuilder.m(1.79f, 4.0f, 4.0f, 4.0f);
                        pathBuilder.d();
                        pathBuilder.k(12.0f, 14.0f);
                        pathBuilder.f(-2.67f, 0.0f, -8.0f, 1.34f, -8.0f, 4.0f);
                        pathBuilder.q(2.0f);
                        pathBuilder.h(16.0f);
                        pathBuilder.q(-2.0f);
                        pathBuilder.f(0.0f, -2.66f, -5.33f, -4.0f, -8.0f, -4.0f);
                        pathBuilder.d();
                        j1.e_2.a(imageVectorBuilder, pathBuilder.d, 0, solidColor);
                        j1.f_2 b = imageVectorBuilder.b();
                        v7.d_2.i = b;
                        image4 = b;
                    }
                    j1_2.b(image4, "Profil", null, 0, composer16, 48, 12);
                }
                return y5.w_2.a;
            case 15:
                k0.p_2 composer17 = (k0.p_2) composer;
                if ((((Integer) n).intValue() & 3) == 2 && composer17.D()) {
                    composer17.R();
                } else {
                    v3_2.b("Profil", null, 0, 0, null, 0, null, 0, 0, false, 0, 0, null, composer17, 6, 0, 131070);
                }
                return y5.w_2.a;
            case 16:
                k0.p_2 composer18 = (k0.p_2) composer;
                if ((((Integer) n).intValue() & 3) == 2 && composer18.D()) {
                    composer18.R();
                } else {
                    j1_2.b(a.a_2.s(), "Mulai Chat Baru", null, 0, composer18, 48, 12);
                }
                return y5.w_2.a;
            case 17:
                k0.p_2 composer19 = (k0.p_2) composer;
                if ((((Integer) n).intValue() & 3) == 2 && composer19.D()) {
                    composer19.R();
                } else {
                    j1_2.b(j5.a_2.A(), "Pengaturan Server", null, AppColors.accent, composer19, 3120, 4);
                }
                return y5.w_2.a;
            case 18:
                k0.p_2 composer20 = (k0.p_2) composer;
                if ((((Integer) n).intValue() & 3) == 2 && composer20.D()) {
                    composer20.R();
                } else {
                    j1_2.b(v7.l_2.S(), "Batal", null, d1.u_2.c, composer20, 3120, 4);
                }
                return y5.w_2.a;
            case 19:
                k0.p_2 composer21 = (k0.p_2) composer;
                if ((((Integer) n).intValue() & 3) == 2 && composer21.D()) {
                    composer21.R();
                } else {
                    v3_2.b("Tulis pesan untuk media ini...", null, d1.u_2.b(AppColors.onSurface, 0.7f), 0, null, 0, null, 0, 0, false, 0, 0, null, composer21, 390, 0, 131066);
                }
                return y5.w_2.a;
            case 20:
                k0.p_2 composer22 = (k0.p_2) composer;
                if ((((Integer) n).intValue() & 3) == 2 && composer22.D()) {
                    composer22.R();
                } else {
                    j1_2.b(n6.a_2.p(), "Kirim Media", null, AppColors.sendAccent, composer22, 3120, 4);
                }
                return y5.w_2.a;
            case 21:
                k0.p_2 composer23 = (k0.p_2) composer;
                if ((((Integer) n).intValue() & 3) == 2 && composer23.D()) {
                    composer23.R();
                } else {
                    j1_2.b(v7.l_2.S(), "Tutup", null, AppColors.textPrimary, composer23, 3120, 4);
                }
                return y5.w_2.a;
            case 22:
                k0.p_2 composer24 = (k0.p_2) composer;
                if ((((Integer) n).intValue() & 3) == 2 && composer24.D()) {
                    composer24.R();
                } else {
                    v3_2.b("Endpoint Server VELTRANO", null, 0, 0, null, 0, null, 0, 0, false, 0, 0, null, composer24, 6, 0, 131070);
                }
                return y5.w_2.a;
            case 23:
                k0.p_2 composer25 = (k0.p_2) composer;
                if ((((Integer) n).intValue() & 3) == 2 && composer25.D()) {
                    composer25.R();
                } else {
                    j1_2.b(v7.l_2.S(), "Tutup", null, d1.u_2.c, composer25, 3120, 4);
                }
                return y5.w_2.a;
            default:
                k0.p_2 composer26 = (k0.p_2) composer;
                if ((((Integer) n).intValue() & 3) == 2 && composer26.D()) {
                    composer26.R();
                } else {
                    j1_2.b(v7.l_2.T(), "Simpan Video", null, AppColors.accent, composer26, 3120, 4);
                }
                return y5.w_2.a;
        }
    }
}
