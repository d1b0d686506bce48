package app.ui.connection

import androidx.compose.foundation.pager.PagerState

/**
 * Animates to the next page ([kind] 0), to the previous page if there is one ([kind] 1),
 * or to the next page if there is one (any other [kind]).
 */
internal suspend fun scrollToAdjacentItem(kind: Int, pagerState: PagerState) {
    // Kinds 1 and other check bounds first, so they do nothing at the first or last page.
    when (kind) {
        0 -> pagerState.animateScrollToPage(pagerState.currentPage + 1)
        1 -> if (pagerState.currentPage - 1 >= 0) pagerState.animateScrollToPage(pagerState.currentPage - 1)
        else -> if (pagerState.currentPage + 1 < pagerState.pageCount) pagerState.animateScrollToPage(pagerState.currentPage + 1)
    }
}
