package app.audio

// The recording results under the names the send path uses.
typealias RecordingResult = app.composer.RecordResult
typealias RecordedAudio = app.composer.RecordSuccess
typealias RecordingTooShort = app.composer.RecordTooShort
typealias RecordingFailed = app.composer.ErrorReport
