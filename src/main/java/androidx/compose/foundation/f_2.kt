package androidx.compose.foundation

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Lambda

class f_2(
    val e: ScrollState
) : Lambda<Modifier>(3), Function3<Modifier, Composer, Int, Modifier> {
    override fun invoke(modifier: Modifier, composer: Composer, i: Int): Modifier {
        composer.startReplaceGroup(1478351300)
        // Semantics, vertical scrolling and layout are chained in that order around the same
        // scroll state, with the scroll state's own interaction source; verticalScroll builds
        // all three.
        val result = Modifier.verticalScroll(this.e)
        composer.endReplaceGroup()
        return result
    }
}
