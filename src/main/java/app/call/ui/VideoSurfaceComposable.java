/*
 * Holds the arguments of one VideoRenderer call and replays them with the Composer passed to
 * invoke, adding bit 1 to the stored change mask.
 */
package app.call.ui;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

import org.webrtc.EglBase;
import org.webrtc.VideoTrack;

import androidx.compose.ui.Modifier;

import kotlin.Unit;

public final class VideoSurfaceComposable implements Function2 {
    public final EglBase.Context eglContext;
    public final VideoTrack track;
    public final boolean mirror;
    public final boolean flip;
    public final Modifier modifier;
    /**
     * ORed with 1 before updateChangedFlags; for example, 0 becomes 1 and 4 becomes 5.
     */
    public final int mask;

    public VideoSurfaceComposable(EglBase.Context context, VideoTrack videoTrack, boolean z, boolean z2, Modifier modifier, int i) {
        this.eglContext = context;
        this.track = videoTrack;
        this.mirror = z;
        this.flip = z2;
        this.modifier = modifier;
        this.mask = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        CallScreenKt.VideoRenderer(this.eglContext, this.track, this.mirror, this.flip, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.mask | 1));
        return Unit.INSTANCE;
    }
}
