/*
 * Builds a clickable modifier with a visual indication, for use as a composed-modifier factory.
 * Each call, inside one replace group, remembers a single MutableInteractionSource. It passes that
 * source to both the indication and the click element. The incoming modifier and the changed flags
 * are not used; the chain starts from a fresh Modifier.
 */
package androidx.compose.foundation

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import kotlin.jvm.internal.Lambda

class ClickableComposedFactory(
    val indication: Indication?,
    val enabled: Boolean,
    val onClickLabel: String?,
    val role: Role?,
    val onClick: () -> Unit
) : Lambda<Modifier>(3), Function3<Modifier, Composer, Int, Modifier> {
    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier {
        composer.startReplaceGroup(-1525724089)
        // The same remembered interaction source feeds both the indication and the click element.
        var interactionSourceRemember = composer.rememberedValue()
        // Composer.Empty means nothing is stored at this slot yet, as on first composition.
        // Recompositions get the same source back, so ongoing press state survives.
        if (interactionSourceRemember === Composer.Empty) {
            interactionSourceRemember = MutableInteractionSource()
            composer.updateRememberedValue(interactionSourceRemember)
        }
        val mutableInteractionSource = interactionSourceRemember as MutableInteractionSource
        val modifierElement = IndicationModifiers.indication(Modifier, mutableInteractionSource, this.indication).then(
            Modifier.clickable(
                mutableInteractionSource,
                null,
                this.enabled,
                this.onClickLabel,
                this.role,
                this.onClick
            )
        )
        // This must pair with startReplaceGroup above so the composer's groups stay balanced.
        composer.endReplaceGroup()
        return modifierElement
    }
}
