package app.audio;

import android.media.MediaPlayer;

public final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    public final PlaybackController owner;

    public PlayerErrorListener(PlaybackController owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onError(MediaPlayer player, int what, int extra) {
        // Any error, whatever its codes, releases the owning controller.
        this.owner.release();
        // True marks the error handled, so no completion callback follows.
        return true;
    }
}
