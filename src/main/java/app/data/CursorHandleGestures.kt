@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")
@file:JvmName("CursorHandleGestures")

package app.data

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.text.TextDragObserver
import androidx.compose.foundation.text.detectDownAndDragGesturesWithObserver
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope

/** The cursor handle's drag loop that PresignedUploadLambda action 1 launches: drags go to [observer]. */
fun cursorDragGestures(node: PointerInputScope, observer: TextDragObserver): suspend CoroutineScope.() -> Unit =
    { node.detectDownAndDragGesturesWithObserver(observer) }

/** The cursor handle's tap loop that PresignedUploadLambda action 1 launches: a tap shows [manager]'s toolbar. */
fun cursorTapGestures(node: PointerInputScope, manager: TextFieldSelectionManager): suspend CoroutineScope.() -> Unit =
    { node.detectTapGestures(onTap = { manager.showSelectionToolbar() }) }
