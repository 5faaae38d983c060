package com.bravador.ai.ui.screens.member

import androidx.compose.runtime.MutableState
import com.bravador.ai.analyze.PageTracker
import kotlinx.coroutines.delay

private const val SearchDebounceDelayMs = 500L

// Waits briefly after a non-blank search input before reporting the search.
internal suspend fun searchOrdersDebounced(orderSearch: MutableState<String>) {
    if (orderSearch.value.isNotBlank()) {
        // Cancelling the coroutine during this 500 ms wait skips tracking, so only input left
        // unchanged that long is counted.
        delay(SearchDebounceDelayMs)
        PageTracker.trackClick("member.orders.search")
    }
}
