/*
 * Replays TextActionButton with a stored label, action, modifier and enabled flag, as a Function2
 * over a Composer and an int. invoke passes width through updateChangedFlags after forcing bit 0
 * on, and passes height unchanged.
 */
package app.audio;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ImageBitmap;
import androidx.compose.ui.graphics.vector.ImageVector;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

public final class ReplyJob implements Function2 {
    public final String name;
    public final Function0 callback;
    public final Modifier state;
    public final boolean enabled;
    public final int width;
    public final int height;

    /**
     * The source parameter is stored as name and passed first, and action is passed second as the
     * callback.
     */
    public ReplyJob(
            final String source,
            final Function0 action,
            final Modifier state,
            final boolean enabled,
            final int width,
            final int height) {
        this.name = source;
        this.callback = action;
        this.state = state;
        this.enabled = enabled;
        this.width = width;
        this.height = height;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // A first argument that is not a Composer throws ClassCastException. The second is read as
        // a Number and its value is discarded.
        final Composer composer = (Composer)p1;
        ((Number) p2).intValue();
        // Bit 0 of width is set before updateChangedFlags, so 6 becomes 7; height passes unchanged.
        ChatComposables.TextActionButton(
                this.name,
                this.callback,
                this.state,
                this.enabled,
                composer,
                RecomposeScopeImplKt.updateChangedFlags(this.width | 0x1),
                this.height);
        return Unit.INSTANCE;
    }
}
