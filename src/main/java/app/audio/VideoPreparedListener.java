/*
 * Starts the VideoView once its media is prepared. Mode 0 also sets the player to loop; other
 * modes only start playback.
 */
package app.audio;

import android.media.MediaPlayer;
import android.widget.VideoView;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final int mode;
    public final VideoView videoView;

    public VideoPreparedListener(final VideoView videoView, final int mode) {
        this.mode = mode;
        this.videoView = videoView;
    }

    @Override
    public final void onPrepared(final MediaPlayer player) {
        switch (this.mode) {
            case 0: {
                // Looping is set on the prepared player before start is called on the view.
                player.setLooping(true);
                videoView.start();
                break;
            }
            default: {
                this.videoView.start();
                break;
            }
        }
    }
}
