/*
 * Renders a shopping product feed as a two-column staggered grid, with fixed filter and summary
 * rows above the products and a status row below, and asks for more results as the user nears the
 * end. ShoppingFeedContent receives its data and every action as parameters and keeps only two
 * pieces of its own state: a fallback layout choice and whether the search field is focused. The
 * effective layout drives the summary row, the product spans, the card style and the paging
 * threshold. The focus flag is set by the filters section and feeds the tap-to-dismiss modifier on
 * the grid. FeedFeedback is the message-plus-action block shown when the feed is empty.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bravador.ai.chat.clearFocusOnTap
import com.bravador.ai.shopping.ProductSearchState
import com.bravador.ai.shopping.ShoppingFeedLayout
import com.bravador.ai.shopping.ShoppingFeedSelection
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter

/**
 * Shows a message with a single action button under it. The shoddy-proof rule here is the live
 * region: a changed message is announced by screen readers without taking focus.
 */
@Composable
fun FeedFeedback(
    message: String,
    onAction: () -> Unit,
    retryLabel: String = "重试"
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Polite live region, so a new message waits for the current speech to finish before it is
        // announced.
        Text(
            text = message,
            modifier = Modifier.semantics { liveRegion = LiveRegionMode.Polite },
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        // The 48dp minimum height keeps the button a usable touch target even though its label is
        // short.
        TextButton(
            onClick = onAction,
            modifier = Modifier.heightIn(min = 48.dp)
        ) {
            Text(retryLabel)
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ShoppingFeedContent(
    selection: ShoppingFeedSelection,
    state: ProductSearchState,
    onBack: () -> Unit,
    onChannel: (String) -> Unit,
    onCategory: (String) -> Unit,
    onCity: () -> Unit,
    onSearch: () -> Unit,
    onRefresh: () -> Unit,
    onMore: () -> Unit,
    onProduct: (ProductCardUi) -> Unit,
    modifier: Modifier = Modifier,
    gridState: LazyStaggeredGridState = rememberLazyStaggeredGridState(),
    onRetry: () -> Unit,
    products: List<ProductCardUi>,
    feedTitle: String,
    footerText: String,
    onItemLongClick: (String) -> Unit,
    onSaveClick: (ProductCardUi) -> Unit,
    onScrollToTop: () -> Unit,
    refreshing: Boolean,
    emptyMessage: String,
    onOpenFilters: () -> Unit,
    onFilterChanged: (String, String) -> Unit,
    layout: ShoppingFeedLayout?,
    onLayoutChange: (ShoppingFeedLayout) -> Unit
) {
    // Used only when the caller does not control the layout
    val localLayout = remember { mutableStateOf(ShoppingFeedLayout.Waterfall) }
    // A non-null layout from the caller always wins. localLayout is still written on every change,
    // but it is only read while layout is null.
    val effectiveLayout = layout ?: localLayout.value
    val isMeituan = selection.channel == "meituan"
    // These holders let the effect below, keyed only on gridState, read the latest state, callback
    // and layout without being cancelled and restarted on each recomposition.
    val latestState = rememberUpdatedState(state)
    val latestOnMore = rememberUpdatedState(onMore)
    val prefetchDistance = rememberUpdatedState(2)
    val latestLayout = rememberUpdatedState(effectiveLayout)

    // Requests the next page once the end of the grid comes within the prefetch distance
    LaunchedEffect(gridState) {
        // totalItemsCount counts the filter, summary and footer rows as well as the products. With
        // 21 products that is 24 items: in Waterfall the check is lastVisible >= 24-1-2*2 = 19,
        // and in the single-lane layout it is lastVisible >= 21. The distance is doubled for two
        // lanes so that about two rows of prefetch are kept either way.
        snapshotFlow {
            val info = gridState.layoutInfo
            val lastVisible = info.visibleItemsInfo.lastOrNull()?.index ?: -1
            val lanes = if (latestLayout.value == ShoppingFeedLayout.Waterfall) 2 else 1
            // When the feed is empty the grid still holds its four fixed items, so this can become
            // true as soon as they are on screen. Whether a page is requested then depends only on
            // hasMore.
            info.totalItemsCount > 0 &&
                lastVisible >= info.totalItemsCount - 1 - prefetchDistance.value * lanes
        }
            .distinctUntilChanged()
            .filter { it }
            .collect {
                // hasMore is read when the event fires, not when the flow started. Because of
                // distinctUntilChanged and filter, only a false-to-true change reaches this point,
                // so staying near the end does not repeat the request.
                if (latestState.value.hasMore) {
                    latestOnMore.value()
                }
            }
    }

    val focusManager = LocalFocusManager.current
    val searchFocused = remember { mutableStateOf(false) }
    // The modifier is rebuilt on each recomposition, so it always carries the current focus flag
    // together with the lambda that clears focus.
    val dismissFocusModifier = Modifier.clearFocusOnTap({ focusManager.clearFocus() }, searchFocused.value)

    // Applies to everything in the feed: a null ripple configuration turns off ripples for all
    // descendants, and text gets zero letter spacing.
    CompositionLocalProvider(
        LocalContentColor provides MaterialTheme.colorScheme.onSurface,
        LocalTextStyle provides LocalTextStyle.current.copy(letterSpacing = 0.sp),
        LocalRippleConfiguration provides null
    ) {
        Column(modifier = modifier.fillMaxSize()) {
            ShoppingFeedTopBar(
                title = feedTitle,
                onBack = onBack,
                onTitleClick = onScrollToTop
            )
            // The grid always has two columns. The list layout is produced by giving each product
            // a full-line span, which is why the paging check computes lanes from the layout.
            LazyVerticalStaggeredGrid(
                columns = StaggeredGridCells.Fixed(2),
                state = gridState,
                contentPadding = PaddingValues(start = 12.dp, end = 12.dp, bottom = 12.dp),
                verticalItemSpacing = 12.dp,
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                modifier = Modifier.fillMaxSize().then(dismissFocusModifier)
            ) {
                // Stable string keys keep the fixed rows from colliding with product keys as long
                // as no productId equals one of them.
                item(key = "shopping-filters", span = StaggeredGridItemSpan.FullLine) {
                    ShoppingFiltersSection(
                        selection = selection,
                        searchState = state,
                        showCity = isMeituan,
                        onChannel = onChannel,
                        onCategory = onCategory,
                        onCity = onCity,
                        onFilterChanged = onFilterChanged,
                        onSearchFocusChanged = { searchFocused.value = it }
                    )
                }

                item(key = "shopping-feed-subtop", span = StaggeredGridItemSpan.FullLine) {
                    // A layout change updates the local fallback first and then notifies the
                    // caller, so the uncontrolled case switches immediately.
                    ShoppingFeedSubtop(
                        count = products.size,
                        layout = effectiveLayout,
                        onOpenFilters = onOpenFilters,
                        onLayoutChange = { next ->
                            localLayout.value = next
                            onLayoutChange(next)
                        }
                    )
                }

                when {
                    // The order matters here. The loading card appears only on a refresh with
                    // nothing to show. A refresh that already has products keeps them visible and
                    // signals progress through the footer text instead.
                    refreshing && products.isEmpty() -> item(key = "loading-feed", span = StaggeredGridItemSpan.FullLine) {
                        ShoppingLoadingCard()
                    }
                    // The action offered on an empty feed is a refresh, not a request for the next
                    // page.
                    products.isEmpty() -> item(key = "empty-feed", span = StaggeredGridItemSpan.FullLine) {
                        FeedFeedback(
                            message = emptyMessage,
                            onAction = onRefresh
                        )
                    }
                    else -> items(
                        count = products.size,
                        key = { index -> products[index].productId },
                        span = {
                            if (effectiveLayout == ShoppingFeedLayout.Waterfall) StaggeredGridItemSpan.SingleLane
                            else StaggeredGridItemSpan.FullLine
                        }
                    ) { index ->
                        val product = products[index]
                        ShoppingProductCard(
                            product = product,
                            featured = effectiveLayout != ShoppingFeedLayout.Waterfall,
                            onClick = { onProduct(product) },
                            onLongClick = { onItemLongClick(product.productId) },
                            onSaveClick = { onSaveClick(product) }
                        )
                    }
                }

                // The footer is always present. It shows the loading text while refreshing and
                // footerText otherwise.
                item(key = "status-footer", span = StaggeredGridItemSpan.FullLine) {
                    ShoppingFooterState(
                        text = if (refreshing) "正在加载..." else footerText,
                        showRetry = false,
                        onRetry = onMore
                    )
                }
            }
        }
    }
}
