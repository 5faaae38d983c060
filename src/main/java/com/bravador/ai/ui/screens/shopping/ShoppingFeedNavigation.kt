package com.bravador.ai.ui.screens.shopping

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.items
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.bravador.ai.shopping.ShoppingExpert
import com.bravador.ai.shopping.ShoppingExpertEntry
import com.bravador.ai.shopping.ShoppingFeedLayout
import com.bravador.ai.shopping.ShoppingFeedViewState
import com.bravador.ai.shopping.ShoppingProduct
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull

/**
 * The feed body: the landing top bar (back, 剪切板链接, 订单, 返现), then under pull-to-refresh the search field, the
 * savings experts (查看更多 opens the hub), the channels with the Meituan city chip, the categories and the layout
 * switch, and the products as waterfall cards or full-width rows. A Meituan channel with no city asks for one. The
 * next page loads as the grid nears its end.
 */
@Composable
internal fun ShoppingFeedNavigation(
    state: ShoppingFeedViewState,
    onCity: () -> Unit,
    onChannel: (String) -> Unit,
    onCategory: (String) -> Unit,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    onRetry: () -> Unit,
    modifier: Modifier,
    gridState: LazyStaggeredGridState,
    experts: List<ShoppingExpertEntry>,
    expertsError: String?,
    onExpertsRetry: () -> Unit,
    onExpert: (ShoppingExpert) -> Unit,
    searchQuery: MutableState<String?>,
    onProduct: (ShoppingProduct) -> Unit,
    onDestination: (ShoppingLandingDestination) -> Unit,
    onJdLink: () -> Unit,
    onBack: () -> Unit,
    citiesLoading: Boolean,
    locationMessage: String?,
    layout: ShoppingFeedLayout,
    onLayout: (ShoppingFeedLayout) -> Unit,
) {
    val selection = state.selection
    val typedQuery = remember { mutableStateOf("") }
    val latestState = rememberUpdatedState(state)
    val latestOnLoadMore = rememberUpdatedState(onLoadMore)
    // The next page is asked for once the last products come within four items of the grid's end, once per cursor.
    LaunchedEffect(gridState) {
        snapshotFlow {
            val current = latestState.value
            val info = gridState.layoutInfo
            val lastVisible = info.visibleItemsInfo.maxOfOrNull { it.index } ?: -1
            current.nextCursor.takeIf {
                info.totalItemsCount > 0 && lastVisible >= info.totalItemsCount - 1 - 4 &&
                    !current.loading && !current.loadingMore && current.paginationError == null
            }
        }
            .filterNotNull()
            .distinctUntilChanged()
            .collect { latestOnLoadMore.value() }
    }
    Column(modifier = modifier.fillMaxSize()) {
        ShoppingLandingTopBar(onBack = onBack, onDestination = onDestination, onJdLink = onJdLink, modifier = Modifier)
        PullToRefreshBox(
            isRefreshing = state.loading && state.products.isNotEmpty(),
            onRefresh = onRefresh,
            modifier = Modifier.weight(1f).testTag("feed.refresh"),
        ) {
            LazyVerticalStaggeredGrid(
                columns = StaggeredGridCells.Fixed(2),
                state = gridState,
                contentPadding = PaddingValues(start = 12.dp, end = 12.dp, bottom = 12.dp),
                verticalItemSpacing = 12.dp,
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                modifier = Modifier.fillMaxSize(),
            ) {
                item(key = "feed.search", span = StaggeredGridItemSpan.FullLine) {
                    // A submitted keyword opens the product search over the feed.
                    ShoppingLambda(1, typedQuery, searchQuery)()
                }
                item(key = "feed.experts", span = StaggeredGridItemSpan.FullLine) {
                    // Called as a member: the class is no lambda the Compose compiler made, so it cannot stand as
                    // the item's content function itself.
                    ShoppingFeedItemContent(experts, expertsError, null, onExpert, onDestination, onExpertsRetry).invoke(this)
                }
                item(key = "feed.filters", span = StaggeredGridItemSpan.FullLine) {
                    ShoppingFeedFilters(
                        selection = selection,
                        layout = layout,
                        onChannel = onChannel,
                        onCategory = onCategory,
                        onCity = onCity,
                        onLayout = onLayout,
                    )
                }
                val status: (@Composable () -> Unit)? = when {
                    selection.channel == "meituan" && selection.place == null -> when {
                        citiesLoading -> { { Status("正在查找商品…", loading = true) } }
                        else -> { { SelectCityPrompt(locationMessage ?: "选择城市后查看美团优惠", "选择城市", onCity) } }
                    }
                    state.products.isEmpty() && state.loading -> { { Status("正在查找商品…", loading = true) } }
                    state.error != null -> { { Status(state.error, onAction = onRetry) } }
                    state.products.isEmpty() -> { { Status("暂时没有找到相关商品", onAction = onRefresh) } }
                    else -> null
                }
                if (status != null) {
                    item(key = "feed.status", span = StaggeredGridItemSpan.FullLine) { status() }
                } else {
                    state.notice?.let { notice ->
                        item(key = "feed.notice", span = StaggeredGridItemSpan.FullLine) { Caption(notice) }
                    }
                    items(
                        state.products,
                        key = { product -> product.id },
                        span = { if (layout == ShoppingFeedLayout.Waterfall) StaggeredGridItemSpan.SingleLane else StaggeredGridItemSpan.FullLine },
                    ) { product ->
                        if (layout == ShoppingFeedLayout.Waterfall) {
                            ShoppingFeedCard(product = product, onClick = { onProduct(product) })
                        } else {
                            ShoppingHorizontalFeedCard(product = product, showBuyButton = false, onClick = { onProduct(product) })
                        }
                    }
                    item(key = "feed.footer", span = StaggeredGridItemSpan.FullLine) {
                        val pageError = state.paginationError
                        when {
                            state.loadingMore -> Status("正在加载…", loading = true)
                            pageError != null -> Status(pageError, onAction = onRetry)
                        }
                    }
                }
            }
        }
    }
}
