package app.audio;

import android.media.MediaPlayer;

public final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    public final VoicePlayer owner;

    public PlayerErrorListener(VoicePlayer owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onError(MediaPlayer player, int what, int extra) {
        // Any error, whatever its codes, stops and releases the voice player.
        this.owner.stop();
        // True marks the error handled, so no completion callback follows.
        return true;
    }
}
