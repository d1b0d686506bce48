package app.call.ui;

import j1.f_2;

import k0.d_2;
import k0.p_2;

import l6.a_2;
import l6.e_2;

import y5.w_2;

/**
 * Recomposition callback for CallActionButton with the stored icon, description, enabled state and
 * click action.
 */
public final class IconComposable implements e_2 {
    public final boolean enabled;
    public final String iconContentDescription;
    public final f_2 iconVector;
    public final int mask;
    public final a_2 onClick;

    public IconComposable(f_2 imageVector, String str, boolean z, a_2 action, int i) {
        this.iconVector = imageVector;
        this.iconContentDescription = str;
        this.enabled = z;
        this.onClick = action;
        this.mask = i;
    }

    @Override
    public final Object e(Object obj, Object obj2) {
        p_2 composer = (p_2) obj;
        ((Integer) obj2).getClass();
        // The stored mask is passed with bit 0 set, so 2 becomes 3.
        CallScreenKt.CallActionButton(this.iconVector, this.iconContentDescription, this.enabled, this.onClick, composer, d_2.U(this.mask | 1));
        return w_2.a;
    }
}
