package home;

import k4.AppColors;

/**
 * Content of the create-group button. An optional leading indicator plus an 8-unit spacer go
 * before the fixed label.
 */
public final class CreateGroupButtonContent implements l6.f_2 {
    public final boolean showIcon;

    public CreateGroupButtonContent(boolean showIcon) {
        this.showIcon = showIcon;
    }

    @Override
    public final Object c(Object object, Object object2, Object object3) {
        w0.n_2 companion;
        k0.p_2 composer = (k0.p_2) object2;
        int mask = (Integer) object3;
        if ((mask & 17) != 16 || !composer.D()) {
            // Each branch opens its own group key, and the single q(false) below closes whichever
            // was opened.
            if (this.showIcon) {
                composer.W(-1851514875);
                long color = AppColors.primary;
                companion = w0.n_2.a;
                h0.w2_2.a(androidx.compose.foundation.layout.c_2.m(companion, 16), color, 2, 0L, 0, composer, 438, 24);
                s.c_2.a(composer, androidx.compose.foundation.layout.c_2.q(companion, 8));
            } else {
                composer.W(-1865916080);
            }
            composer.q(false);
            // The label is drawn whether or not the icon is shown.
            h0.v3_2.b("Buat Grup", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        } else {
            composer.R();
        }
        return y5.w_2.a;
    }
}
