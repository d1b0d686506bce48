package androidx.compose.foundation

import k0.l_2
import k0.p_2
import kotlin.jvm.internal.Lambda
import n.k0_2
import r.j_2
import w0.n_2
import w0.q_2

class b_2(
    val e: k0_2?,
    val f: Boolean,
    val g: String?,
    val h: c2.f_2?,
    val i: () -> Unit
) : Lambda<q_2>(3), Function3<q_2, p_2, Int, q_2> {
    /**
     * Builds a click modifier whose indication and click element share one remembered interaction
     * source, so the shown press state follows the real clicks.
     */
    override fun invoke(modifier: q_2, composer: p_2, i: Int): q_2 {
        composer.W(-1525724089)
        // The same remembered interaction source feeds both the indication and the click element.
        var interactionSourceRemember = composer.M()
        // A new source is created and remembered only when the slot holds the sentinel;
        // recompositions reuse the stored one.
        if (interactionSourceRemember === l_2.a) {
            interactionSourceRemember = j_2()
            composer.g0(interactionSourceRemember)
        }
        val mutableInteractionSource = interactionSourceRemember as j_2
        val modifierElement = e_2.a(n_2.a, mutableInteractionSource, this.e).f(
            ClickableElement(
                mutableInteractionSource,
                null,
                this.f,
                this.g,
                this.h,
                this.i
            )
        )
        composer.q(false)
        return modifierElement
    }
}
