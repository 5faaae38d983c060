/*
 * Adds the shopping feed's rows to a lazy staggered grid when invoked with its scope: a full-line
 * experts row, a full-line filter row, one cell per product, then a full-line footer row, in that
 * order. The constructor only stores data, state and callbacks. Each invoke reads them again, so
 * the grid gets whatever feedState and feedData hold at that moment. Product cells are added only
 * while feedState.isValid holds. The other three rows are always added under fixed keys.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.items
import androidx.compose.foundation.y_2
import androidx.compose.runtime.MutableState
import com.bravador.ai.FeedItemContent
import com.bravador.ai.home.webbrowser.HomeWebBrowserSlotContent
import com.bravador.ai.shopping.ProductSearchState
import com.bravador.ai.shopping.ShoppingFeedLayout
import com.bravador.ai.shopping.ShoppingFeedSelection

class ShoppingFeedGridContent(
    val feedState: ShoppingFeedSelection,
    val layout: ShoppingFeedLayout,
    val feedData: ProductSearchState,
    val items: List<ShoppingDetailSurface>,
    val expertsTitle: String,
    val expertsHint: String,
    val onExpertClick: (Any?) -> Unit,
    val onExpertMore: (Any?) -> Unit,
    val expertsContent: () -> Unit,
    val onFilterSelect: (Any?) -> Unit,
    val onFilterReset: (Any?) -> Unit,
    val onFilterClear: () -> Unit,
    val onFilterChange: (Any?) -> Unit,
    val filterExpanded: MutableState<Boolean>,
    val onProductClick: (Any?) -> Unit,
    val footerVisible: Boolean,
    val footerText: String,
    val onFooterAction: () -> Unit,
    val onFooterMore: () -> Unit,
) : (LazyStaggeredGridScope) -> Unit {
    override fun invoke(scope: LazyStaggeredGridScope) {
        // FullLine makes the experts row span every column, so it never sits beside a product
        // cell.
        scope.item(
            key = "feed.experts",
            span = StaggeredGridItemSpan.FullLine,
        ) {
            ShoppingFeedItemContent(
                experts = items,
                title = expertsTitle,
                hint = expertsHint,
                onExpertClick = onExpertClick,
                onMore = onExpertMore,
                onContentClick = expertsContent,
            )
        }

        scope.item(
            key = "feed.filters",
            span = StaggeredGridItemSpan.FullLine,
        ) {
            // The callbacks are renamed for the slot: onFilterReset becomes onCategorySelected and
            // onFilterChange becomes onPlaceSelected. filterExpanded is handed over as the same
            // MutableState, so both sides see its changes.
            HomeWebBrowserSlotContent(
                selection = feedState,
                feedLayout = layout,
                onChannelSelected = onFilterSelect,
                onCategorySelected = onFilterReset,
                onClearCategory = onFilterClear,
                onPlaceSelected = onFilterChange,
                filterExpanded = filterExpanded,
            )
        }

        // When the selection is not valid, no product cells are emitted and the footer directly
        // follows the filter row.
        if (feedState.isValid) {
            if (layout == ShoppingFeedLayout.Waterfall) {
                // The waterfall layout shows every product, as the feed layout does.
                val optimizedResults =
                    feedData
                        .products
                // Keys come from skuId, so two products sharing a skuId would give duplicate keys,
                // which lazy grids reject. Stable keys also keep each cell's state with its
                // product when the list reorders.
                scope.items(
                    optimizedResults,
                    key = { product -> "feed.product.${product.skuId}" },
                ) { product ->
                    FeedItemContent(
                        product = product,
                        onProductClick = onProductClick,
                    )
                }
            } else {
                // Apart from the layout check, this branch emits the same cells with the same keys
                // as the waterfall branch.
                scope.items(
                    feedData.products,
                    key = { product -> "feed.product.${product.skuId}" },
                ) { product ->
                    FeedItemContent(
                        product = product,
                        onProductClick = onProductClick,
                    )
                }
            }
        }

        // The footer's content comes from y_2, which receives the selection, footer flag and text,
        // the clear callback, the product data and both footer callbacks.
        scope.item(
            key = "feed.footer",
            span = StaggeredGridItemSpan.FullLine,
            content =
                y_2(
                    feedState,
                    footerVisible,
                    footerText,
                    onFilterClear,
                    feedData,
                    onFooterAction,
                    onFooterMore,
                ),
        )
    }
}
