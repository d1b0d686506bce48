package androidx.compose.foundation;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.semantics.Role;

import app.ui.compose.ComposeInterop;

import kotlin.jvm.functions.Function0;

public abstract class FoundationModifiers {
    public static Modifier background(Modifier modifier, Brush brush) {
        // The brush supplies the fill, over a rectangle at full alpha.
        return BackgroundKt.background(modifier, brush, RectangleShapeKt.getRectangleShape(), 1.0f);
    }

    public static final Modifier background(Modifier modifier, long color, Shape shape) {
        return ComposeInterop.background(modifier, color, shape);
    }

    public static Modifier background(Modifier modifier, long color) {
        return background(modifier, color, RectangleShapeKt.getRectangleShape());
    }

    public static final Modifier clickable(Modifier modifier,
                              MutableInteractionSource interactionSource,
                              Indication indication,
                              boolean enabled, String onClickLabel,
                              Role role,
                              Function0 onClick) {
        Modifier clickableModifier;

        // A null indication or an IndicationNodeFactory goes straight into the click element; any
        // other kind needs its own wrapper, built in the else branch.
        if (indication instanceof IndicationNodeFactory || indication == null) {
            clickableModifier = ComposeInterop.clickable(Modifier.Companion, interactionSource, (IndicationNodeFactory) indication, enabled, onClickLabel, role, onClick);
        } else {
            Modifier.Companion emptyModifier = Modifier.Companion;
            // With an interaction source, the indication and the clickable element share it.
            // Without one, a ClickableComposedFactory built from the same arguments is attached through composed.
            clickableModifier = interactionSource != null
                    ? IndicationModifiers.indication(emptyModifier, interactionSource, indication).then(ComposeInterop.clickable(Modifier.Companion, interactionSource, null, enabled, onClickLabel, role, onClick))
                    : ComposeInterop.composedClickable(emptyModifier, indication, enabled, onClickLabel, role, onClick);
        }

        return modifier.then(clickableModifier);
    }

    public static Modifier clickable(Modifier modifier, MutableInteractionSource interactionSource, Indication indication, boolean enabled, Role role, Function0 onClick, int defaultsMask) {
        // Bit 0x10 of defaultsMask drops role to null; onClickLabel is always null from this
        // overload.
        return clickable(modifier, interactionSource, indication, enabled, null, (defaultsMask & 0x10) != 0 ? null : role, onClick);
    }

    public static Modifier clickable(Modifier modifier,
                        boolean enabled, String onClickLabel,
                        Function0 onClick, int defaultsMask) {
        // Bit 1 forces enabled to true and bit 2 forces the label to null, whatever values were
        // passed.
        boolean enabledDefault = (defaultsMask & 1) != 0 ? true : enabled;
        String onClickLabelDefault = (defaultsMask & 2) != 0 ? null : onClickLabel;
        return ComposeInterop.clickable(modifier, enabledDefault, onClickLabelDefault, onClick);
    }

    public static final Modifier focusable(Modifier modifier, boolean enabled, MutableInteractionSource interactionSource) {
        // When disabled, the empty Modifier is chained instead, so no focusable part is added.
        return modifier.then(enabled
                ? FocusableKt.focusable(Modifier.Companion, true, interactionSource)
                : Modifier.Companion);
    }
}
