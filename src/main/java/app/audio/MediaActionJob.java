/*
 * Replays AvatarWithInitials, as a Function2 over a Composer and an int, with nine stored values
 * plus two flag ints. invoke casts the first argument to Composer and discards the second's value.
 * It then passes width, with bit 0 forced on, through updateChangedFlags, and passes height as is.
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

import app.data.ChatApiService;

public final class MediaActionJob implements Function2 {
    public final String name;
    public final String path;
    public final String mimeType;
    public final String title;
    public final Modifier state;
    public final float volume;
    public final boolean looping;
    public final boolean muted;
    public final int width;
    public final int height;
    /**
     * Holds the ChatApiService, which the constructor receives as service.
     */
    public final ChatApiService source;

    public MediaActionJob(
            final String title,
            final String mimeType,
            final String path,
            final String source,
            final ChatApiService service,
            final float volume,
            final boolean looping,
            final boolean muted,
            final Modifier state,
            final int width,
            final int height) {
        this.name = title;
        // Field names do not match their parameters: title holds mimeType, mimeType holds source,
        // and source holds the service.
        this.title = mimeType;
        this.path = path;
        this.mimeType = source;
        this.source = service;
        this.volume = volume;
        this.looping = looping;
        this.muted = muted;
        this.state = state;
        this.width = width;
        this.height = height;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        final Composer composer = (Composer)p1;
        ((Number) p2).intValue();
        // Bit 0 of width is set before updateChangedFlags, so 4 becomes 5 and 5 stays 5; height passes unchanged.
        final int n = RecomposeScopeImplKt.updateChangedFlags(this.width | 0x1);
        final int h = this.height;
        // Values go out in the constructor's parameter order (title, mimeType, path, source,
        // service, volume, looping, muted, state), so reorder fields here only together with the
        // constructor.
        ChatComposables.AvatarWithInitials(
                this.name,
                this.title,
                this.path,
                this.mimeType,
                this.source,
                this.volume,
                this.looping,
                this.muted,
                this.state,
                composer,
                n,
                h);
        return Unit.INSTANCE;
    }
}
