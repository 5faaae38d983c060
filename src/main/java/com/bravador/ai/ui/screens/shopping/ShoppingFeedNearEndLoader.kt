/*
 * Watches the grid's visible items and the latest search state through a snapshot flow, and yields
 * the next-page cursor only when the last visible index reaches the threshold and no load,
 * refresh, pending refresh or pagination error blocks paging. Other cases yield null, which is
 * filtered out. The callback is read from State at call time, so the newest lambda runs.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import com.bravador.ai.shopping.ProductSearchState
import com.bravador.ai.shopping.ShoppingFeedLayout
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull

/**
 * 商品流滚动到接近末尾时触发加载下一页。
 */
internal suspend fun shoppingFeedNearEndLoader(
    gridState: LazyStaggeredGridState,
    latestState: State<ProductSearchState>,
    layout: ShoppingFeedLayout,
    latestHeaderItems: State<Int>,
    latestMore: State<() -> Unit>,
) {
    snapshotFlow {
        val state = latestState.value
        val cursor = state.nextCursor
        val products = state.products
        // Falls back to -1 when no item is visible.
        val lastVisible = gridState.layoutInfo.visibleItemsInfo
            .maxOfOrNull { item -> item.index } ?: -1
        // The grid indexes each product, not rows, in every layout. For example, 2 headers
        // and 7 products give a threshold of 2 + 7 - 3 = 6.
        if (
            cursor == null ||
            products.isEmpty() ||
            state.loading ||
            state.loadingMore ||
            state.refreshing ||
            state.refreshRequired ||
            state.paginationError != null ||
            lastVisible < latestHeaderItems.value +
                products.size - 3
        ) {
            null
        } else {
            cursor
        }
    }
        .filterNotNull()
        .distinctUntilChanged()
        .collect { latestMore.value() }
}
