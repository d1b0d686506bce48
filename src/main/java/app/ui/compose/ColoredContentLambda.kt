package app.ui.compose

/**
 * Wraps content with a color taken from colors according to enabled and selected.
 */
internal class ColoredContentLambda(
    private val colors: h0.v1_2,
    private val selected: Boolean,
    private val enabled: Boolean,
    private val content: (Any?, Any?) -> Any?,
) : (Any?, Any?) -> Any? {
    override fun invoke(first: Any?, second: Any?): Any? {
        val composer = first as k0.p_2
        if (((second as Number).toInt() and 3) == 2 && composer.D()) {
            composer.R()
        } else {
            val textStyle = h0.a4_2.a(j0.o_2.g, composer)
            // Disabled takes priority: enabled = false picks g whatever selected is. Otherwise
            // selected picks b and unselected picks e.
            val targetColor = if (!enabled) {
                colors.g
            } else if (selected) {
                colors.b
            } else {
                colors.e
            }
            // The chosen color goes through l.m_2.a, and its value is read at each composition.
            i0.c_2.a(
                (l.m_2.a(targetColor, m.d_2.p(100, 6, null), composer, 48).value as d1.u_2).a,
                textStyle,
                content,
                composer,
                0,
            )
        }
        return Unit
    }
}
