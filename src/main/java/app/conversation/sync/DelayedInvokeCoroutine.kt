package app.conversation.sync

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

/**
 * Suspending block that hands the sum of [offset] and [index] to [listState].
 */
class EmptyComposerState(
    val listState: LazyListState,
    val offset: Int,
    val index: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Passes offset plus index, for example offset 2 and index 5 give 7.
        listState.scrollToItem(offset + index)
    }
}
