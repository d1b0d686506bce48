package voice

/** The voice-note recorder state under the name the room's view model uses. */
typealias RecorderState = app.recorder.RecordingState
