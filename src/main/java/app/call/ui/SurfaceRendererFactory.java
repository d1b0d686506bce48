/*
 * A factory called with a Context that creates a WebRTC SurfaceViewRenderer. It initialises the
 * renderer on the captured EGL context, sets aspect-fill scaling, hardware scaling, media-overlay
 * z-order and mirroring, and stores it in the VideoRendererHolder before returning it. Other code
 * can then reach the same view through the shared holder.
 */
package app.call.ui;

import android.content.Context;

import kotlin.jvm.functions.Function1;

import org.webrtc.EglBase;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;

public final class SurfaceRendererFactory implements Function1 {
    public final EglBase.Context eglContext;
    public final VideoRendererHolder holder;
    public final boolean mirror;
    public final boolean zOrderOnTop;

    public SurfaceRendererFactory(EglBase.Context context, boolean z, boolean z2, VideoRendererHolder videoRendererHolder) {
        this.eglContext = context;
        this.zOrderOnTop = z;
        this.mirror = z2;
        this.holder = videoRendererHolder;
    }

    @Override
    public final Object invoke(Object obj) {
        Context context = (Context) obj;
        context.getClass();
        SurfaceViewRenderer surfaceViewRenderer = new SurfaceViewRenderer(context);
        // The renderer is initialised on the shared EGL context before any frames can reach it.
        // null means no renderer event callbacks.
        surfaceViewRenderer.init(this.eglContext, null);
        surfaceViewRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        surfaceViewRenderer.setEnableHardwareScaler(true);
        // The zOrderOnTop flag is applied as a media-overlay z-order, not as setZOrderOnTop.
        surfaceViewRenderer.setZOrderMediaOverlay(this.zOrderOnTop);
        surfaceViewRenderer.setMirror(this.mirror);
        // Each call replaces the holder's renderer, so the holder refers to the most recently
        // created view.
        this.holder.renderer = surfaceViewRenderer;
        return surfaceViewRenderer;
    }
}
