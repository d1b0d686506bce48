package app.data

/** Moves a finished recording to its outbox file (SuspendActionLambda kind 1). */
typealias CopyRecordingTask = SuspendActionLambda
