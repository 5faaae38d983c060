package com.bravador.ai.home.webbrowser

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged

internal suspend fun collectPlazaScrollIndex(
    listState: LazyListState,
    scripts: List<HomeWebBrowserPlazaScript>,
    onLoadMore: () -> Unit
) {
    // Index of the last visible item, or -1 when nothing is laid out
    snapshotFlow {
        listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
    }.distinctUntilChanged().collect { lastVisible ->
        if (lastVisible + 4 >= scripts.size) {
            // Fires within four items of the end. With 20 scripts it fires at index 16, and an
            // empty list fires at -1.
            onLoadMore()
        }
    }
}
