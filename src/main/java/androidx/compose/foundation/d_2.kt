package androidx.compose.foundation

import k0.l_2
import k0.p_2
import kotlin.jvm.internal.Lambda
import n.k0_2
import r.j_2
import w0.n_2
import w0.q_2

class d_2(
    val e: k0_2,
    val f: () -> Unit,
    val g: () -> Unit
) : Lambda<q_2>(3), Function3<q_2, p_2, Int, q_2> {
    /**
     * One remembered source drives both the indication and the combined-click element, which
     * therefore gets null for its own indication.
     */
    override fun invoke(modifier: q_2, composer: p_2, i: Int): q_2 {
        composer.W(-1525724089)
        var interactionSourceRemember = composer.M()
        if (interactionSourceRemember === l_2.a) {
            interactionSourceRemember = j_2()
            composer.g0(interactionSourceRemember)
        }
        val interactionSource = interactionSourceRemember as j_2
        val result = e_2.a(n_2.a, interactionSource, this.e)
            .f(CombinedClickableElement(interactionSource, null, this.f, this.g))
        composer.q(false)
        return result
    }
}
