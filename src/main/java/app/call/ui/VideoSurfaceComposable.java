package app.call.ui;

import k0.d_2;
import k0.p_2;

import l6.e_2;

import org.webrtc.EglBase;
import org.webrtc.VideoTrack;

import w0.q_2;

import y5.w_2;

/**
 * Recomposition callback for VideoRenderer, replaying the same surface, track and flags.
 */
public final class VideoSurfaceComposable implements e_2 {
    public final EglBase.Context eglContext;
    public final VideoTrack track;
    public final boolean mirror;
    public final boolean flip;
    public final q_2 modifier;
    public final int mask;

    public VideoSurfaceComposable(EglBase.Context context, VideoTrack videoTrack, boolean z, boolean z2, q_2 modifier, int i) {
        this.eglContext = context;
        this.track = videoTrack;
        this.mirror = z;
        this.flip = z2;
        this.modifier = modifier;
        this.mask = i;
    }

    @Override
    public final Object e(Object obj, Object obj2) {
        p_2 composer = (p_2) obj;
        ((Integer) obj2).getClass();
        // The low bit is forced on, so a mask of 6 is passed as 7.
        CallScreenKt.VideoRenderer(this.eglContext, this.track, this.mirror, this.flip, this.modifier, composer, d_2.U(this.mask | 1));
        return w_2.a;
    }
}
