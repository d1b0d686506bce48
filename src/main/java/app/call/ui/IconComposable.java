/*
 * Holds the arguments for one CallActionButton call and replays them with the Composer handed to
 * invoke.
 */
package app.call.ui;

import androidx.compose.ui.graphics.vector.ImageVector;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class IconComposable implements Function2 {
    public final boolean enabled;
    public final String iconContentDescription;
    public final ImageVector iconVector;
    /**
     * Caller-supplied change flags. invoke ORs in 1 before updateChangedFlags, so for example a
     * mask of 6 becomes 7.
     */
    public final int mask;
    public final Function0 onClick;

    public IconComposable(ImageVector imageVector, String str, boolean z, Function0 action, int i) {
        this.iconVector = imageVector;
        this.iconContentDescription = str;
        this.enabled = z;
        this.onClick = action;
        this.mask = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The Integer in obj2 was only null-checked and does not affect the flags.
        CallScreenKt.CallActionButton(this.iconVector, this.iconContentDescription, this.enabled, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.mask | 1));
        return Unit.INSTANCE;
    }
}
