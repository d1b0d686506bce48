package androidx.compose.foundation

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Lambda

class d_2(
    val e: Indication,
    val f: () -> Unit,
    val g: () -> Unit
) : Lambda<Modifier>(3), Function3<Modifier, Composer, Int, Modifier> {
    /**
     * One remembered source drives both the indication and the combined-click element, which
     * therefore gets null for its own indication.
     */
    @OptIn(ExperimentalFoundationApi::class)
    override fun invoke(modifier: Modifier, composer: Composer, i: Int): Modifier {
        composer.startReplaceGroup(-1525724089)
        var interactionSourceRemember = composer.rememberedValue()
        if (interactionSourceRemember === Composer.Empty) {
            interactionSourceRemember = MutableInteractionSource()
            composer.updateRememberedValue(interactionSourceRemember)
        }
        val interactionSource = interactionSourceRemember as MutableInteractionSource
        val result = e_2.a(Modifier, interactionSource, this.e)
            .then(Modifier.combinedClickable(interactionSource, null, onLongClick = this.g, onClick = this.f))
        composer.endReplaceGroup()
        return result
    }
}
