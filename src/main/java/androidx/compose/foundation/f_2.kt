package androidx.compose.foundation

import k0.p_2
import kotlin.jvm.internal.Lambda
import n.j1_2
import p.n0_2
import w0.q_2

class f_2(
    val e: j1_2
) : Lambda<q_2>(3), Function3<q_2, p_2, Int, q_2> {
    override fun invoke(modifier: q_2, composer: p_2, i: Int): q_2 {
        composer.W(1478351300)
        // Semantics, vertical scrolling and layout are chained in that order around the same
        // scroll state.
        val modifierNode = ScrollSemanticsElement(this.e)
        // Vertical scrolling driven by the scroll state's own interaction source.
        val scrollableModifier = n1.c_2.C(
            modifierNode,
            this.e,
            n0_2.Vertical,
            true,
            null,
            this.e.c,
            null,
            composer,
            64
        )
        // The layout element comes after the scrollable part in the chain.
        val result = scrollableModifier.f(ScrollingLayoutElement(this.e))
        composer.q(false)
        return result
    }
}
