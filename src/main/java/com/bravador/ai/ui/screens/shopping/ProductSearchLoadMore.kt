/*
 * Watches the list's scroll position and asks for the next page once the last visible row nears
 * the end, while no load, refresh, purchase or pagination error is pending and a next cursor
 * exists. The snapshotFlow turns that condition into a boolean stream; distinctUntilChanged plus
 * filter fire onLoadMore only on a false-to-true change, so resting near the bottom does not
 * request again and again.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import com.bravador.ai.shopping.ProductSearchState
import com.bravador.ai.shopping.ShoppingFeedLayout
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter

internal object ProductSearchLoadMore {
    @Composable
    fun LoadMoreEffect(
        listState: LazyListState,
        layout: ShoppingFeedLayout,
        state: ProductSearchState,
        onLoadMore: () -> Unit,
    ) {
        // rememberUpdatedState lets the running effect read the newest state and callback without
        // restarting it.
        val latestState = rememberUpdatedState(state)
        val latestLoadMore = rememberUpdatedState(onLoadMore)
        LaunchedEffect(listState, layout, latestState) {
            snapshotFlow {
                val state = latestState.value
                val lastVisibleItemIndex = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
                state.products.isNotEmpty() &&
                    !state.loading &&
                    !state.loadingMore &&
                    !state.refreshing &&
                    state.refreshRequired.not() &&
                    state.buyingId == null &&
                    state.paginationError == null &&
                    state.nextCursor != null &&
                    // Waterfall shows two products per row, so the list has half as many rows.
                    lastVisibleItemIndex >= when (layout) {
                        // For example, 10 products in Waterfall make 5 rows, so loading starts
                        // once row index 2 is visible; in other layouts it starts at index 7.
                        ShoppingFeedLayout.Waterfall -> ((state.products.size + 1) / 2) - 3
                        else -> state.products.size - 3
                    }
            }.distinctUntilChanged().filter { it }.collect {
                latestLoadMore.value()
            }
        }
    }
}
