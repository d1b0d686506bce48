package androidx.compose.foundation

import k0.l_2
import k0.p_2
import kotlin.jvm.internal.Lambda
import n.k0_2
import n.p0_2
import r.j_2
import w0.n_2
import w0.q_2

class c_2(
    val e: () -> Unit,
    val f: () -> Unit
) : Lambda<q_2>(3), Function3<q_2, p_2, Int, q_2> {
    /**
     * Picks one of four combined-click shapes from the current indication and whether a source was
     * remembered.
     */
    override fun invoke(modifier: q_2, composer: p_2, i: Int): q_2 {
        composer.W(1969174843)
        val indication = composer.k(e_2.a) as k0_2?
        val isNodeFactory = indication is p0_2
        val interactionSource: j_2?
        if (isNodeFactory) {
            // A node factory creates its own interaction source when needed.
            composer.W(-1726989699)
            composer.q(false)
            interactionSource = null
        } else {
            composer.W(-1726881726)
            var interactionSourceRemember = composer.M()
            if (interactionSourceRemember === l_2.a) {
                interactionSourceRemember = j_2()
                composer.g0(interactionSourceRemember)
            }
            interactionSource = interactionSourceRemember as j_2
            composer.q(false)
        }
        // The node-factory check must come first: a factory indication is non-null and would
        // otherwise take the separate-indication branch.
        val modifierThen: q_2 = if (isNodeFactory) {
            CombinedClickableElement(interactionSource, indication as p0_2, this.f, this.e)
        } else if (indication == null) {
            CombinedClickableElement(interactionSource, null, this.f, this.e)
        } else if (interactionSource != null) {
            e_2.a(n_2.a, interactionSource, indication)
                .f(CombinedClickableElement(interactionSource, null, this.f, this.e))
        } else {
            w0.a_2.a(n_2.a, d_2(indication, this.f, this.e))
        }
        composer.q(false)
        return modifierThen
    }
}
