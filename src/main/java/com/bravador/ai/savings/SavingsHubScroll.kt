/*
 * Animated scroll helpers for the savings hub list; each suspends until the list animation ends,
 * so callers must run them inside a coroutine.
 */
package com.bravador.ai.savings

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun scrollSavingsHubToFirstItem(listState: LazyListState) {
    listState.animateScrollToItem(0)
}

internal suspend fun scrollSavingsHubToFirstItemAfterLoad(
    listState: LazyListState,
) {
    listState.animateScrollToItem(0)
}

internal suspend fun scrollSavingsHubToFourthItem(listState: LazyListState) {
    // The index is zero-based, so 3 targets the fourth item.
    listState.animateScrollToItem(3)
}
