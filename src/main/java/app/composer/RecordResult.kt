package app.composer

import java.io.File

/** What stopping the voice recorder gives: [RecordSuccess], [RecordTooShort] or an ErrorReport. */
abstract class RecordResult

/** A finished recording; the duration is in milliseconds, at least 1000. */
class RecordSuccess(
    @JvmField val file: File,
    @JvmField val fileName: String,
    @JvmField val sizeBytes: Long,
    @JvmField val durationMs: Int,
) : RecordResult()

object RecordTooShort : RecordResult()

/** What staging a picked file gives: ReadyResult or ErrorResult. */
interface StageResult
