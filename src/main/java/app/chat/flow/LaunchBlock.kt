package app.chat.flow

import app.data.SuspendActionLambda
import kotlinx.coroutines.coroutineScope

// Case 0 runs its action in a child coroutine scope; the other cases hand a handler to the scope.
suspend fun launchBlock(caseIndex: Int, scope: Outbox, source: ChatDataSource) {
    // Any index other than 0 or 1 takes the upload task branch, so unexpected values never fail.
    when (caseIndex) {
        0 -> coroutineScope(SuspendActionLambda(scope, source, null, 5))
        1 -> runInScope(scope, UploadLambda(source, null))
        else -> runInScope(scope, UploadTask(UploadRunner.instance, null, SourceFunction(7, AttachmentCopy(source, 1)), SourceFunction(21, source), DataLambda(source, 1), ActionFunction(22, DataLambda(source, 0)), null))
    }
}
