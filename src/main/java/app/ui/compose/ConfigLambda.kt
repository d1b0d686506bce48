package app.ui.compose

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role

/** Semantics configuration blocks, chosen by [kind]. */
public class ConfigLambda(private val kind: Int) : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(p: SemanticsPropertyReceiver) {
        // Kinds 0 and 1 make the same call, and 2 to 4 do nothing. Any other kind, including 5,
        // sets IsTraversalGroup to true.
        when (kind) {
            0 -> p.role = Role.Button
            1 -> p.role = Role.Button
            2, 3, 4 -> {
            }
            else -> {
                p.set(SemanticsProperties.IsTraversalGroup, true)
            }
        }
    }

    /**
     * One shared instance per kind, buttonRole0 to traversalGroup covering 0 to 5.
     */
    public companion object {
        @JvmField
        public val buttonRole0: ConfigLambda = ConfigLambda(0)

        @JvmField
        public val buttonRole1: ConfigLambda = ConfigLambda(1)

        @JvmField
        public val noConfig2: ConfigLambda = ConfigLambda(2)

        @JvmField
        public val noConfig3: ConfigLambda = ConfigLambda(3)

        @JvmField
        public val noConfig4: ConfigLambda = ConfigLambda(4)

        @JvmField
        public val traversalGroup: ConfigLambda = ConfigLambda(5)
    }
}
