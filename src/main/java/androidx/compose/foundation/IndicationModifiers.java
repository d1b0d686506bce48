package androidx.compose.foundation;

import androidx.compose.foundation.interaction.InteractionSource;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.ui.Modifier;

public abstract class IndicationModifiers {
    public static final ProvidableCompositionLocal localIndication = IndicationKt.getLocalIndication();

    public static final Modifier indication(Modifier modifier, InteractionSource interactionSource, Indication indication) {
        // An IndicationNodeFactory gets a dedicated element, null returns the modifier unchanged,
        // and any other indication is wrapped in a composed instance.
        if (indication instanceof IndicationNodeFactory) return IndicationKt.indication(modifier, interactionSource, indication);
        return indication == null
                ? modifier
                : IndicationKt.indication(modifier, interactionSource, indication);
    }
}
