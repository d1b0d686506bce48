/*
 * Composed body that pairs a fixed indication with a click and a long click. It remembers one
 * MutableInteractionSource across recompositions and chains the indication ahead of the
 * combined-click element over that source.
 */
package androidx.compose.foundation

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Lambda

class CombinedClickableIndicationFactory(
    val indication: Indication,
    val onClick: () -> Unit,
    val onLongClick: () -> Unit
) : Lambda<Modifier>(3), Function3<Modifier, Composer, Int, Modifier> {
    /**
     * One remembered source drives both the indication and the combined-click element, which
     * therefore gets null for its own indication.
     */
    @OptIn(ExperimentalFoundationApi::class)
    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier {
        composer.startReplaceGroup(-1525724089)
        var interactionSourceRemember = composer.rememberedValue()
        // The first composition finds the sentinel and stores a new source; each later pass casts
        // the stored one back.
        if (interactionSourceRemember === Composer.Empty) {
            interactionSourceRemember = MutableInteractionSource()
            composer.updateRememberedValue(interactionSourceRemember)
        }
        val interactionSource = interactionSourceRemember as MutableInteractionSource
        // The indication comes first in the chain, so it wraps the click element.
        val result = IndicationModifiers.indication(Modifier, interactionSource, this.indication)
            .then(Modifier.combinedClickable(interactionSource, null, onLongClick = this.onLongClick, onClick = this.onClick))
        composer.endReplaceGroup()
        return result
    }
}
