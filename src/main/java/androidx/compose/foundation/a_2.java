package androidx.compose.foundation;

import c2.f_2;

import d1.k0_2;
import d1.p0_2;
import d1.p_2;

import r.j_2;

import w0.n_2;
import w0.q_2;

public abstract class a_2 {
    public static q_2 a(q_2 modifier, p_2 brush) {
        // Colour is passed as 0 so the brush supplies the fill; the trailing 1 differs from the 2
        // used by the colour overload below.
        return modifier.f(new BackgroundElement(0L, brush, k0_2.a_3, 1));
    }

    public static final q_2 b(q_2 modifier, long color, p0_2 shape) {
        return modifier.f(new BackgroundElement(color, null, shape, 2));
    }

    public static q_2 c(q_2 modifier, long color) {
        return b(modifier, color, k0_2.a_3);
    }

    public static final q_2 d(q_2 modifier,
                              j_2 interactionSource,
                              n.k0_2 indication,
                              boolean enabled, String onClickLabel,
                              f_2 role,
                              l6.a_2 onClick) {
        q_2 clickableModifier;

        // A null indication or an n.p0_2 goes straight into ClickableElement; any other kind needs
        // its own wrapper, built in the else branch.
        if (indication instanceof n.p0_2 || indication == null) {
            clickableModifier = new ClickableElement(interactionSource, (n.p0_2) indication, enabled, onClickLabel, role, onClick);
        } else {
            n_2 emptyModifier = n_2.a;
            // With an interaction source, the indication and the clickable element share it.
            // Without one, a b_2 built from the same arguments is attached through w0.a_2.a.
            clickableModifier = interactionSource != null
                    ? e_2.a(emptyModifier, interactionSource, indication).f(new ClickableElement(interactionSource, null, enabled, onClickLabel, role, onClick))
                    : w0.a_2.a(emptyModifier, new b_2(indication, enabled, onClickLabel, role, onClick));
        }

        return modifier.f(clickableModifier);
    }

    public static q_2 e(q_2 modifier, j_2 interactionSource, n.k0_2 indication, boolean enabled, f_2 role, l6.a_2 onClick, int defaultsMask) {
        // Bit 0x10 of defaultsMask drops role to null; onClickLabel is always null from this
        // overload.
        return d(modifier, interactionSource, indication, enabled, null, (defaultsMask & 0x10) != 0 ? null : role, onClick);
    }

    public static q_2 f(q_2 modifier,
                        boolean enabled, String onClickLabel,
                        l6.a_2 onClick, int defaultsMask) {
        // Bit 1 forces enabled to true and bit 2 forces the label to null, whatever values were
        // passed.
        boolean enabledDefault = (defaultsMask & 1) != 0 ? true : enabled;
        String onClickLabelDefault = (defaultsMask & 2) != 0 ? null : onClickLabel;
        final n.q_2 stateHolder = new n.q_2(enabledDefault, onClickLabelDefault, onClick);
        return w0.a_2.a(modifier, stateHolder);
    }

    public static final q_2 g(q_2 modifier, boolean enabled, j_2 interactionSource) {
        // When disabled, n_2.a is chained instead, so no FocusableElement is added.
        return modifier.f(enabled
                ? new FocusableElement(interactionSource)
                : n_2.a);
    }
}
