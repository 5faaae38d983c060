package com.bravador.ai.ui.screens.shopping

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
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
import com.bravador.ai.shopping.ProductSearchState
import com.bravador.ai.shopping.ShoppingExpertEntry
import com.bravador.ai.shopping.ShoppingFeedLayout
import com.bravador.ai.shopping.ShoppingFeedViewState
import com.bravador.ai.shopping.ShoppingProduct
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull

/**
 * The feed body: the landing top bar (back, 剪切板链接, 订单, 返现), then under pull-to-refresh the search field, the
 * savings experts (查看更多 and a tile open the hub), the channels with the Meituan city chip, the categories and the
 * layout switch, and the products as waterfall cards or full-width rows. A Meituan channel with no city asks for one.
 * The next page loads as the grid nears its end.
 *
 * The feed is tracked as the page shown ([onFeedShown]) while this body is drawn, and a product's detail as it opens
 * ([onProductOpened]). A picked channel or category reloads the feed ([onChannel], [onCategory]) and is a selection
 * change ([onSelectionChange]); each selection the feed then shows is reported to [onSelectionShown]. [onBanner] hears
 * whether the feed's notice line shows. A submitted keyword is put into [searchQuery] (the caller opens its search).
 * [productState] is the product search's state: the feed's own search and a product's detail keep theirs in
 * ProductSearchHost, so nothing here draws from it. [tabLabel] is drawn above the channels; [userId] keys the typed
 * keyword to the account.
 */
@Composable
internal fun ShoppingFeedNavigation(
    state: ShoppingFeedViewState,
    productState: ProductSearchState,
    onCity: () -> Unit,
    onFeedShown: () -> Unit,
    onProductOpened: (ShoppingProduct) -> Unit,
    onSelectionChange: () -> Unit,
    onSelectionShown: () -> Unit,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    onBanner: (Boolean) -> Unit,
    modifier: Modifier,
    gridState: LazyStaggeredGridState,
    onRetry: () -> Unit,
    experts: List<ShoppingExpertEntry>,
    searchQuery: MutableState<String?>,
    userId: String,
    onProduct: (ShoppingProduct) -> Unit,
    onDestination: (ShoppingLandingDestination) -> Unit,
    onJdLink: () -> Unit,
    citiesLoading: Boolean,
    locationMessage: String?,
    onExpertsRetry: () -> Unit,
    tabLabel: @Composable () -> Unit,
    layout: ShoppingFeedLayout,
    onLayout: (ShoppingFeedLayout) -> Unit,
    onChannel: (String) -> Unit,
    onCategory: (String) -> Unit,
    expertsError: String?,
) {
    val selection = state.selection
    val typedQuery = remember(userId) { mutableStateOf("") }
    val latestState = rememberUpdatedState(state)
    val latestOnLoadMore = rememberUpdatedState(onLoadMore)
    val latestOnFeedShown = rememberUpdatedState(onFeedShown)
    val latestOnSelectionShown = rememberUpdatedState(onSelectionShown)
    val latestOnBanner = rememberUpdatedState(onBanner)
    LaunchedEffect(Unit) { latestOnFeedShown.value() }
    LaunchedEffect(selection) { latestOnSelectionShown.value() }
    // The top bar's back arrow is the system back: the host's back handler closes the innermost layer or the feed.
    val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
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
    // The feed's banner is its notice line over the products.
    val noticeShown = status == null && state.notice != null
    LaunchedEffect(noticeShown) { latestOnBanner.value(noticeShown) }
    Column(modifier = modifier.fillMaxSize()) {
        ShoppingLandingTopBar(
            onBack = { backDispatcher?.onBackPressed() },
            onDestination = onDestination,
            onJdLink = onJdLink,
            modifier = Modifier,
        )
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
                    // An expert's tile opens the hub, where its savings items are. Called as a member: the class is
                    // no lambda the Compose compiler made, so it cannot stand as the item's content function itself.
                    ShoppingFeedItemContent(
                        experts,
                        expertsError,
                        null,
                        { onDestination(ShoppingLandingDestination.Hub) },
                        onDestination,
                        onExpertsRetry,
                    ).invoke(this)
                }
                item(key = "feed.filters", span = StaggeredGridItemSpan.FullLine) {
                    Column {
                        tabLabel()
                        ShoppingFeedFilters(
                            selection = selection,
                            layout = layout,
                            onChannel = { channel ->
                                onChannel(channel)
                                onSelectionChange()
                            },
                            onCategory = { category ->
                                onCategory(category)
                                onSelectionChange()
                            },
                            onCity = onCity,
                            onLayout = onLayout,
                        )
                    }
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
                            ShoppingFeedCard(product = product, onClick = { onProductOpened(product); onProduct(product) })
                        } else {
                            ShoppingHorizontalFeedCard(product = product, showBuyButton = false, onClick = { onProductOpened(product); onProduct(product) })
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
