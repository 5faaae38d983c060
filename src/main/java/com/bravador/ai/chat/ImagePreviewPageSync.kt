/*
 * Scrolls the pager to the selected preview page without animation and clamps the index to the
 * valid pages. With no references it targets page 0.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.pager.PagerState

internal suspend fun scrollPreviewToSelectedPage(
    state: ChatImagePreviewState,
    pagerState: PagerState
) {
    val targetPage = state.selectedIndex.coerceIn(0, (state.references.size - 1).coerceAtLeast(0))
    if (pagerState.currentPage != targetPage) {
        pagerState.scrollToPage(targetPage)
    }
}
