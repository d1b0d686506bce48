package feature.coroutines

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job

/** One job slot: CacheAndNotificationTask kind 1 puts a new job in it, which first ends the one before. */
class JobHolder {
    @JvmField
    val jobRef = AtomicReference<Job?>(null)
}
