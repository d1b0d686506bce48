/*
 * Replays ChatTextField from twelve stored values as a Function2 over a Composer and an int. The
 * call targets app.components.ChatComposables, not the class of that name in this package. invoke
 * casts the first argument to Composer and reads the second only as a Number. It passes three flag
 * ints: position with bit 0 forced on and updated, duration updated, and flags as stored.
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

import androidx.compose.foundation.text.KeyboardActions;
import androidx.compose.foundation.text.KeyboardOptions;

public final class PlaybackJob implements Function2 {
    public final String name;
    public final Function1 callback;
    public final String url;
    public final Modifier state;
    public final String title;
    /**
     * Holds the ImageVector that the constructor receives as imageVector.
     */
    public final ImageVector source;
    public final boolean autoPlay;
    public final boolean repeat;
    public final String subtitle;
    public final String language;
    public final KeyboardOptions dataSource;
    public final KeyboardActions trackSelector;
    public final int position;
    public final int duration;
    public final int flags;

    public PlaybackJob(
            final String title,
            final Function1 callback,
            final String url,
            final Modifier state,
            final String source,
            final ImageVector imageVector,
            final boolean autoPlay,
            final String subtitle,
            final String language,
            final boolean repeat,
            final KeyboardOptions dataSource,
            final KeyboardActions trackSelector,
            final int position,
            final int duration,
            final int flags) {
        this.name = title;
        this.callback = callback;
        this.url = url;
        this.state = state;
        // title stores the source parameter and source stores the ImageVector; invoke passes both
        // in constructor order.
        this.title = source;
        this.source = imageVector;
        this.autoPlay = autoPlay;
        this.subtitle = subtitle;
        this.language = language;
        // repeat is declared before subtitle but is taken and passed after language.
        this.repeat = repeat;
        this.dataSource = dataSource;
        this.trackSelector = trackSelector;
        this.position = position;
        this.duration = duration;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        final Composer composer = (Composer)p1;
        ((Number) p2).intValue();
        // Bit 0 of position is set before updateChangedFlags, so 8 becomes 9; duration goes to updateChangedFlags unchanged and
        // flags pass through as stored.
        final int n = RecomposeScopeImplKt.updateChangedFlags(this.position | 0x1);
        final int duration = RecomposeScopeImplKt.updateChangedFlags(this.duration);
        // Arguments follow the constructor order exactly, then composer and the three flag ints,
        // so any change to one order must be matched in the other.
        app.components.ChatComposables.ChatTextField(
                this.name,
                this.callback,
                this.url,
                this.state,
                this.title,
                this.source,
                this.autoPlay,
                this.subtitle,
                this.language,
                this.repeat,
                this.dataSource,
                this.trackSelector,
                composer,
                n,
                duration,
                this.flags);
        return Unit.INSTANCE;
    }
}
