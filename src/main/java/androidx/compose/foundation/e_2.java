package androidx.compose.foundation;

import d0.d0_2;

import k0.k2_2;

import n.k0_2;
import n.m0_2;
import n.p0_2;

import r.i_2;

import w0.q_2;

public abstract class e_2 {
    public static final k2_2 a = new k2_2(m0_2.f);

    public static final q_2 a(q_2 modifier, i_2 interactionSource, k0_2 indication) {
        // An n.p0_2 gets a dedicated element, null returns the modifier unchanged, and any other
        // indication is wrapped through d0_2.
        if (indication instanceof p0_2) return modifier.f(new IndicationModifierElement(interactionSource, (p0_2) indication));
        return indication == null
                ? modifier
                : w0.a_2.a(modifier, new d0_2(indication, 1, interactionSource));
    }
}
