package app.conversation.sync

/** Stops the voice recorder and gives the RecordResult (RecordingStopSuspend kind 0). */
typealias StopRecordingTask = RecordingStopSuspend
