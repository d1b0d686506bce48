package app.ui.compose

/** Semantics configuration blocks, chosen by [kind]. */
public class ConfigLambda(private val kind: Int) : Function1<c2.i_2, Unit> {
    override fun invoke(p: c2.i_2) {
        // Kinds 0 and 1 make the same call, and 2 to 4 do nothing. Any other kind, including 5,
        // sets c2.q_2.l to true.
        when (kind) {
            0 -> c2.s_2.d(p, 0)
            1 -> c2.s_2.d(p, 0)
            2, 3, 4 -> {
            }
            else -> {
                p.b(c2.q_2.l, true)
            }
        }
    }

    /**
     * One shared instance per kind, f to k covering 0 to 5.
     */
    public companion object {
        @JvmField
        public val f: ConfigLambda = ConfigLambda(0)

        @JvmField
        public val g: ConfigLambda = ConfigLambda(1)

        @JvmField
        public val h: ConfigLambda = ConfigLambda(2)

        @JvmField
        public val i: ConfigLambda = ConfigLambda(3)

        @JvmField
        public val j: ConfigLambda = ConfigLambda(4)

        @JvmField
        public val k: ConfigLambda = ConfigLambda(5)
    }
}
