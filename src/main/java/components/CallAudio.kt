package components

import app.audio.VoicePlayer

/** The room's audio around a call: a voice message that is playing never sounds under a call. */
object CallAudio {
    /** Gets the room's audio ready before a call starts: the voice message that is playing stops. */
    fun prepare() = VoicePlayer.stop()

    /** Clears the audio left from before an incoming call, ahead of its offer and ringtone. */
    fun reset() = VoicePlayer.stop()
}
