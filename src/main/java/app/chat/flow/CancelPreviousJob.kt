package app.chat.flow

import feature.coroutines.JobHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlin.coroutines.Continuation

/** Kind 3: the job that takes a [JobHolder]'s slot cancels the job before it and waits for it to end. */
class CancelPreviousJob(
    private val previous: Job?,
    @Suppress("UNUSED_PARAMETER") holder: JobHolder,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        previous?.cancelAndJoin()
    }
}
