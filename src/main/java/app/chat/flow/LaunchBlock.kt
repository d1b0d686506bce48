@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "UNCHECKED_CAST")

package app.chat.flow

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.text.TextDragObserver
import androidx.compose.ui.input.pointer.PointerInputScope
import app.data.SuspendActionLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

// Case 0 runs its action in a child coroutine scope; the other cases hand a handler to the scope.
suspend fun launchBlock(caseIndex: Int, scope: PointerInputScope, source: TextDragObserver) {
    // Any index other than 0 or 1 takes the drag branch, so unexpected values never fail.
    when (caseIndex) {
        0 -> coroutineScope(SuspendActionLambda(scope, source, null, 5) as suspend CoroutineScope.() -> Any?)
        1 -> scope.awaitEachGesture { val down = awaitFirstDown(); source.onDown(down.position); do { val event = awaitPointerEvent() } while (event.changes.any { it.id == down.id && it.pressed }); source.onUp() }
        else -> scope.detectDragGestures(onDragStart = { source.onStart(it) }, onDragEnd = { source.onStop() }, onDragCancel = { source.onCancel() }) { _, offset -> source.onDrag(offset) }
    }
}
