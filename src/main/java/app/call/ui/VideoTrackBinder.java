/*
 * An update callback for a SurfaceViewRenderer that applies the mirror flag on every call. It
 * moves the renderer from the track recorded in the holder to this binder's track only when the
 * two are different objects. Because the holder remembers the attached track, repeated calls with
 * the same track add no second sink.
 */
package app.call.ui;

import kotlin.jvm.functions.Function1;

import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoTrack;

import kotlin.Unit;

public final class VideoTrackBinder implements Function1 {
    public final boolean mirror;
    public final VideoRendererHolder holder;
    public final VideoTrack track;

    public VideoTrackBinder(boolean z, VideoRendererHolder videoRendererHolder, VideoTrack videoTrack) {
        this.mirror = z;
        this.holder = videoRendererHolder;
        this.track = videoTrack;
    }

    @Override
    public final Object invoke(Object obj) {
        SurfaceViewRenderer surfaceViewRenderer = (SurfaceViewRenderer) obj;
        surfaceViewRenderer.getClass();
        // Mirroring is applied even when the track has not changed.
        surfaceViewRenderer.setMirror(this.mirror);
        VideoRendererHolder videoRendererHolder = this.holder;
        VideoTrack videoTrack = videoRendererHolder.videoTrack;
        VideoTrack videoTrack2 = this.track;
        // A reference comparison: when the same track is already attached, only the mirror flag is
        // updated.
        if (videoTrack != videoTrack2) {
            VideoTrack track = videoRendererHolder.videoTrack;
            if (track != null) {
                // Any Throwable from removing the old sink is ignored, and the switch to the new
                // track continues.
                try {
                    track.removeSink(surfaceViewRenderer);
                } catch (Throwable unused) {
                }
            }
            // The holder is updated before addSink, so it records the new track even if addSink
            // throws. A null track leaves the renderer detached.
            videoRendererHolder.videoTrack = videoTrack2;
            if (videoTrack2 != null) {
                try {
                    videoTrack2.addSink(surfaceViewRenderer);
                } catch (Throwable unused2) {
                }
            }
        }
        return Unit.INSTANCE;
    }
}
