/*
 * Turns a click and long-click pair into a combined-click modifier that draws whichever indication
 * the composition currently provides. That indication decides whether an interaction source is
 * remembered and how the modifier is put together. A node-factory indication goes into the
 * combined-click element itself, a null one gives a plain combined click, and any other kind is
 * chained ahead of the click element over a shared source. Only the source is kept across
 * recompositions.
 */
package androidx.compose.foundation

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import kotlin.jvm.internal.Lambda

class CombinedClickableComposedFactory(
    val onLongClick: () -> Unit,
    val onClick: () -> Unit
) : Lambda<Modifier>(3), Function3<Modifier, Composer, Int, Modifier> {
    /**
     * Picks one of four combined-click shapes from the current indication and whether a source was
     * remembered.
     */
    @OptIn(InternalComposeApi::class, ExperimentalFoundationApi::class)
    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier {
        composer.startReplaceGroup(1969174843)
        // Reading the composition local here means a change in the provided indication recomposes
        // this call and can switch the chosen shape.
        val indication = composer.consume(LocalIndication)
        val isNodeFactory = indication is IndicationNodeFactory
        val interactionSource: MutableInteractionSource?
        if (isNodeFactory) {
            // A node factory creates its own interaction source when needed.
            composer.startReplaceGroup(-1726989699)
            composer.endReplaceGroup()
            interactionSource = null
        } else {
            // This group key differs from the other branch's, so switching between branches
            // replaces the group and drops the source remembered here.
            composer.startReplaceGroup(-1726881726)
            var interactionSourceRemember = composer.rememberedValue()
            if (interactionSourceRemember === Composer.Empty) {
                interactionSourceRemember = MutableInteractionSource()
                composer.updateRememberedValue(interactionSourceRemember)
            }
            interactionSource = interactionSourceRemember as MutableInteractionSource
            composer.endReplaceGroup()
        }
        // The node-factory check must come first: a factory indication is non-null and would
        // otherwise take the separate-indication branch.
        val modifierThen: Modifier = if (isNodeFactory) {
            Modifier.combinedClickable(interactionSource, indication as IndicationNodeFactory, onLongClick = this.onLongClick, onClick = this.onClick)
        } else if (indication == null) {
            Modifier.combinedClickable(interactionSource, null, onLongClick = this.onLongClick, onClick = this.onClick)
        } else if (interactionSource != null) {
            // Both modifiers observe one source, and the click element gets null for its own
            // indication, so the press is shown only by the indication modifier chained first.
            IndicationModifiers.indication(Modifier, interactionSource, indication)
                .then(Modifier.combinedClickable(interactionSource, null, onLongClick = this.onLongClick, onClick = this.onClick))
        } else {
            Modifier.composed(factory = CombinedClickableIndicationFactory(indication, this.onClick, this.onLongClick) as @Composable Modifier.() -> Modifier)
        }
        composer.endReplaceGroup()
        return modifierThen
    }
}
