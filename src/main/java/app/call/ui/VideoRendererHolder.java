/*
 * Mutable state shared by the renderer factory and the track binder: the current view and the
 * track attached to it.
 */
package app.call.ui;

import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoTrack;

public final class VideoRendererHolder {
    public SurfaceViewRenderer renderer;
    public VideoTrack videoTrack;
}
