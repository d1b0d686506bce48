package socket

import kotlinx.coroutines.ExperimentalForInheritanceCoroutinesApi
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * SocketManager's event stream: the listeners emit into it, and readers take it whole or as the
 * read-only flow.
 */
@OptIn(ExperimentalForInheritanceCoroutinesApi::class)
class SocketEventFlow<T>(private val shared: MutableSharedFlow<T>) : MutableSharedFlow<T> by shared {
    val flow: SharedFlow<T> = shared.asSharedFlow()
}
