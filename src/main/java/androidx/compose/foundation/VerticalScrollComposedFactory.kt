package androidx.compose.foundation

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Lambda

class VerticalScrollComposedFactory(
    val scrollState: ScrollState
) : Lambda<Modifier>(3), Function3<Modifier, Composer, Int, Modifier> {
    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier {
        composer.startReplaceGroup(1478351300)
        // Semantics, vertical scrolling and layout are chained in that order around the same
        // scroll state, with the scroll state's own interaction source; verticalScroll builds
        // all three.
        val result = Modifier.verticalScroll(this.scrollState)
        composer.endReplaceGroup()
        return result
    }
}
