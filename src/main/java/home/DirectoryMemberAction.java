package home;

import app.data.MiscUtils;
import app.lorsarel.privatechat.core.model.DirectoryMemberDto;

import k4.AppColors;

/**
 * Composable pieces of the block dialog. 0 is the explanatory text, 1 the icon and every other
 * value the confirmation question.
 */
public final class DirectoryMemberAction implements l6.e_2 {
    public final int action;
    public final DirectoryMemberDto member;

    public DirectoryMemberAction(DirectoryMemberDto member, int action) {
        this.action = action;
        this.member = member;
    }

    @Override
    public final Object e(Object object, Object object2) {
        y5.w_2 unit = y5.w_2.a;
        int mask = this.action;
        DirectoryMemberDto directoryMember = this.member;
        k0.p_2 composer = (k0.p_2) object;
        Object result = unit;
        switch (mask) {
            case 0:
                // A low-bit value of 2 with a skippable composer skips drawing, the same as in the
                // other branches.
                if ((((Integer) object2).intValue() & 3) != 2 || !composer.D()) {
                    String prefix;
                    String suffix;
                    boolean blocked = directoryMember.isBlockedByMe;
                    // The explanation uses the display name, while the question in the last branch
                    // uses the username.
                    String username = directoryMember.displayName;
                    // The sentence halves depend on the current block state, so the text always
                    // describes the action about to happen.
                    if (blocked) {
                        prefix = "Setelah blokir dibuka, Anda dan ";
                        suffix = " dapat kembali saling mengirim pesan.";
                    } else {
                        prefix = "Selama diblokir, ";
                        suffix = " tidak dapat mengirim pesan baru atau melihat status online Anda.";
                    }
                    h0.v3_2.b(MiscUtils.concatThreeStrings(prefix, username, suffix), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                    break;
                } else {
                    composer.R();
                    break;
                }
            case 1:
                if ((((Integer) object2).intValue() & 3) != 2 || !composer.D()) {
                    j1.f_2 blockIcon;
                    // An already blocked member shows the open-lock icon, and the unblock wording
                    // and success colour follow the same flag.
                    if (directoryMember.isBlockedByMe) {
                        j1.f_2 lockOpenIcon = n1.c_2.f;
                        // The open-lock icon is built once and cached.
                        if (lockOpenIcon == null) {
                            // The path is drawn on a 24 by 24 viewport. The first subpath is a
                            // circle of radius 2 centred at (12, 15), and the rest outline the
                            // body and shackle.
                            j1.e_2 builder = new j1.e_2("Filled.LockOpen", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                            int fillType = j1.i0_2.a;
                            d1.r0_2 solidColor = new d1.r0_2(d1.u_2.b);
                            j1.g_2 pathBuilder = MiscUtils.newPointF(12.0f, 17.0f);
                            pathBuilder.f(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
                            pathBuilder.m(-0.9f, -2.0f, -2.0f, -2.0f);
                            pathBuilder.m(-2.0f, 0.9f, -2.0f, 2.0f);
                            pathBuilder.m(0.9f, 2.0f, 2.0f, 2.0f);
                            pathBuilder.d();
                            pathBuilder.k(18.0f, 8.0f);
                            pathBuilder.h(-1.0f);
                            pathBuilder.i(17.0f, 6.0f);
                            pathBuilder.f(0.0f, -2.76f, -2.24f, -5.0f, -5.0f, -5.0f);
                            pathBuilder.l(7.0f, 3.24f, 7.0f, 6.0f);
                            pathBuilder.h(1.9f);
                            pathBuilder.f(0.0f, -1.71f, 1.39f, -3.1f, 3.1f, -3.1f);
                            pathBuilder.f(1.71f, 0.0f, 3.1f, 1.39f, 3.1f, 3.1f);
                            pathBuilder.q(2.0f);
                            pathBuilder.i(6.0f, 8.0f);
                            pathBuilder.f(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f);
                            pathBuilder.q(10.0f);
                            pathBuilder.f(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
                            pathBuilder.h(12.0f);
                            pathBuilder.f(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
                            pathBuilder.i(20.0f, 10.0f);
                            pathBuilder.f(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f);
                            pathBuilder.d();
                            pathBuilder.k(18.0f, 20.0f);
                            pathBuilder.i(6.0f, 20.0f);
                            pathBuilder.i(6.0f, 10.0f);
                            pathBuilder.h(12.0f);
                            pathBuilder.q(10.0f);
                            pathBuilder.d();
                            j1.e_2.a(builder, pathBuilder.d, 0, solidColor);
                            lockOpenIcon = builder.b();
                            // Later calls reuse this instance instead of rebuilding the path.
                            n1.c_2.f = lockOpenIcon;
                        }
                        blockIcon = lockOpenIcon;
                    } else {
                        // Members who are not blocked get the icon from n1.c_2.j(), drawn in the
                        // destructive colour.
                        blockIcon = n1.c_2.j();
                    }
                    h0.j1_2.b(blockIcon, directoryMember.isBlockedByMe ? "Buka Blokir" : "Blokir", null, directoryMember.isBlockedByMe ? AppColors.success : AppColors.destructive, composer, 0, 4);
                    break;
                } else {
                    composer.R();
                    break;
                }
            default:
                if ((((Integer) object2).intValue() & 3) != 2 || !composer.D()) {
                    // The question ends with "?" and switches between the unblock and block
                    // wording by the same flag.
                    h0.v3_2.b(MiscUtils.concatThreeStrings(directoryMember.isBlockedByMe ? "Buka Blokir @" : "Blokir @", directoryMember.username, "?"), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                    break;
                } else {
                    composer.R();
                    break;
                }
        }
        return result;
    }
}
