package components

/**
 * Gets the room's audio ready before a call starts: voice-message playback (issue 7's player)
 * has to stop first; until that player exists nothing in the room holds audio.
 */
object CallAudio {
    fun prepare() = Unit
}
