/*
 * Shows a keyword product search as a full-screen dialog. ProductSearchHost builds a
 * ProductSearchController, collects its uiState and passes it to ProductSearchContent. That
 * content shows either the detail panel for one chosen product or the search feed, with its
 * filters, statuses and paged list. rememberProductSearchCityAction supplies the city picker's
 * open action and a flag that the host passes on as `searching`. ProductCard, ProductImage,
 * ProductImagePlaceholder and Status are the smaller pieces the feed draws with.
 */
package com.bravador.ai.ui.screens.shopping

import com.bravador.ai.analyze.measureEntry
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil3.compose.AsyncImagePainter
import com.bravador.ai.R
import com.bravador.ai.testTagConcat
import com.bravador.ai.themedColor
import com.bravador.ai.BackButton
import com.bravador.ai.analyze.GrowthFeatureMeasurement
import com.bravador.ai.auth.SessionStore
import com.bravador.ai.review.AppReviewStore
import com.bravador.ai.shopping.JdPurchaseOwner
import com.bravador.ai.shopping.ProductSearchApi
import com.bravador.ai.shopping.ProductSearchController
import com.bravador.ai.shopping.ResumePurchaseCoroutine
import com.bravador.ai.shopping.ShoppingFeedLocationStore
import com.bravador.ai.shopping.ShoppingNativeLocationService
import com.bravador.ai.shopping.ProductSearchFilters
import com.bravador.ai.shopping.ProductSearchState
import com.bravador.ai.shopping.ShoppingFeedLayout
import com.bravador.ai.shopping.ShoppingProduct

public val LocalSearchCityProvider: ProvidableCompositionLocal<String?> = compositionLocalOf { null }

public val LocalSearchHostProvider: ProvidableCompositionLocal<(() -> Unit)?> = compositionLocalOf { null }

/**
 * ProductSearchHost reads this when no host is passed in; if both are null, the host returns
 * without drawing anything.
 */
internal val LocalSearchHandlerProvider: ProvidableCompositionLocal<ProductSearchApi?> = compositionLocalOf { null }

/**
 * Draws one product tile for the feed and tags it for measurement and tests.
 */
@Composable
public fun ProductCard(
    product: ShoppingProduct,
    enabled: Boolean = true,
    source: String = "shopping.search",
    onDetails: () -> Unit,
) {
    val productId = product.id
    // The measurement entry depends on source: "chat" records "shopping.recommendation", and every
    // other source, including the default, records "shopping.list.product". The test tag joins
    // "shopping.product." with the product id.
    Box(
        modifier =
            Modifier.fillMaxWidth().measureEntry(if (source == "chat") "shopping.recommendation" else "shopping.list.product", source)
                .let { testTagConcat(it, "shopping.product.", productId) }
    ) {
        Box(
            modifier =
                Modifier.testTag("shopping.details.$productId")
                    .semantics {
                        // This semantics action exposes the tile's click to accessibility services
                        // and tests; returning true reports the action as handled.
                        onClick {
                            onDetails()
                            true
                        }
                    }
        ) {
            // The second argument is false only when source is "chat".
            ProductCardContent(product, source != "chat", onDetails)
        }
    }
}

/**
 * Loads a product image with Coil and shows the placeholder while it loads and when it fails.
 */
@Composable
public fun ProductImage(
    product: ShoppingProduct,
    size: Int = 72,
    modifier: Modifier,
    contentScale: ContentScale,
    placeholderColor: Color? = null,
    onState: ((AsyncImagePainter.State) -> Unit)? = null,
) {
    // The raw URL goes through validHttpsUrl before Coil sees it. A missing imageUrl leaves the
    // model null.
    val imageUrl = product.imageUrl?.let { com.bravador.ai.shopping.ShoppingLinks.validHttpsUrl(it) }
    // All three painter states (loading, success, error) go to onState, so a caller can follow the
    // load. The loading and error slots draw the same placeholder and differ only in the failed
    // flag.
    coil3.compose.SubcomposeAsyncImage(
        model = imageUrl,
        contentDescription = null,
        modifier = modifier,
        loading = { ProductImagePlaceholder(failed = false, color = placeholderColor) },
        error = { ProductImagePlaceholder(failed = true, color = placeholderColor) },
        onLoading = { onState?.invoke(it) },
        onSuccess = { onState?.invoke(it) },
        onError = { onState?.invoke(it) },
        contentScale = contentScale,
    )
}

/**
 * Fills its box with a background colour and centres a fixed 18×14 dp placeholder icon.
 */
@Composable
public fun ProductImagePlaceholder(failed: Boolean, color: Color? = null) {
    // A caller's colour wins. Without one, the light/dark pair matches the search screen
    // background, so the placeholder blends into the feed.
    val background = color ?: themedColor("#F5F5F6", "#0B0C0F")
    val iconTint = themedColor("#88898B", "#7C7D7D")
    Box(
        modifier = Modifier.fillMaxSize().background(background),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(R.drawable.shopping_image_placeholder),
            contentDescription = "\u6682\u65e0\u5546\u54c1\u56fe\u7247",
            modifier = Modifier.size(18.dp, 14.dp),
            tint = iconTint
        )
    }
}

/**
 * Draws the whole search screen from one ProductSearchState. A selected product switches the
 * screen into detail mode; otherwise it shows the header, filters, a status or the paged list.
 */
@Composable
internal fun ProductSearchContent(
    keyword: String,
    state: ProductSearchState,
    onBack: () -> Unit,
    onRetry: () -> Unit,
    onLoadMore: () -> Unit,
    onBuy: (ShoppingProduct) -> Unit,
    onRefresh: () -> Unit,
    modifier: Modifier,
    onProductAction: ((ShoppingProduct, String) -> Unit)?,
    onFiltersChange: (ProductSearchFilters) -> Unit,
    onDetailClosed: () -> Unit,
    title: (@Composable () -> Unit)?,
    showFilters: Boolean,
    singleProduct: Boolean,
    detailModifier: Modifier,
    onOpenCity: () -> Unit,
    searching: Boolean,
) {
    // Keyed by keyword, so a new search drops any layout the user picked by hand and falls back to
    // the default.
    var layoutOverride by remember(keyword) { mutableStateOf<ShoppingFeedLayout?>(null) }
    // Large font scales fall back to the single-column feed
    val defaultLayout =
        if (LocalDensity.current.fontScale * 100 >= 130f) ShoppingFeedLayout.Feed else ShoppingFeedLayout.Waterfall
    val isMeituan = state.filters.platform == "meituan"
    val spacing = 12.dp
    // The meituan platform always uses Feed and ignores the override. On other platforms a user
    // override beats the font-based default.
    val layout = if (isMeituan) ShoppingFeedLayout.Feed else layoutOverride ?: defaultLayout
    val rows: List<List<ShoppingProduct>> =
        remember(state.products, layout) {
            // Waterfall puts two products per row and Feed one. With five products, Waterfall
            // gives rows of 2, 2 and 1, and Feed gives five rows.
            state.products.chunked(if (layout == ShoppingFeedLayout.Waterfall) 2 else 1)
        }
    // A new keyword or filter set creates a fresh list state. The list then starts at the top, and
    // the load-more effect below restarts with it.
    val listState = key(keyword, state.filters) { rememberLazyListState() }
    var selectedProductId by remember(keyword) { mutableStateOf<String?>(null) }
    // In singleProduct mode the first product is always the detail. Otherwise the id is looked up
    // in the current products, so a product gone after a refresh clears the detail and shows the
    // list again.
    val selectedProduct: ShoppingProduct? =
        if (!singleProduct) {
            state.products.firstOrNull { it.id == selectedProductId }
        } else {
            state.products.firstOrNull()
        }
    DisposableEffect(selectedProduct?.id) {
        onDispose { }
    }
    // In singleProduct mode there is no list to return to, so closing the detail leaves the whole
    // screen.
    val closeDetail: () -> Unit =
        if (singleProduct) {
            onBack
        } else {
            remember(onDetailClosed) {
                {
                    selectedProductId = null
                    onDetailClosed()
                }
            }
        }
    BackHandler {
        // Back first closes an open detail; only a second back leaves the screen.
        if (selectedProduct != null) closeDetail() else onBack()
    }
    if (selectedProduct != null) {
        ProductDetailPanel(
            selectedProduct,
            state.buyingId == selectedProduct.id,
            state.buyingId == null &&
                !state.loading &&
                !state.loadingMore &&
                !state.refreshRequired &&
                !state.refreshing,
            closeDetail,
            { onBuy(selectedProduct) },
            state.buyError ?: state.notice,
            state.refreshRequired,
            {
                // In list mode the detail closes before the refresh, so the refreshed list shows.
                // In singleProduct mode the panel stays open.
                if (!singleProduct) closeDetail()
                onRefresh()
            },
            detailModifier,
        )
        // Returning here keeps the list and its load-more effect out of the composition while the
        // detail is shown.
        return
    }

    // The collector below lives across recompositions, so it reads the newest state and callback
    // through these holders and does not restart.
    val currentState by rememberUpdatedState(state)
    val currentOnLoadMore by rememberUpdatedState(onLoadMore)
    // Requests the next page once the list has been scrolled to its end
    LaunchedEffect(listState, keyword, layout) {
        // snapshotFlow emits only when the boolean changes. With 10 items, the flag turns true
        // when the last visible index reaches 9. With 0 items it stays false.
        snapshotFlow {
            val info = listState.layoutInfo
            info.totalItemsCount > 0 &&
                (info.visibleItemsInfo.lastOrNull()?.index ?: -1) >= info.totalItemsCount - 1
        }.collect { atEnd ->
            val current = currentState
            // Nothing is requested when there is no further page (nextCursor null) or a load is
            // already running, so a repeated end signal cannot start a second page.
            if (atEnd && current.nextCursor != null && !current.loading && !current.loadingMore) {
                currentOnLoadMore()
            }
        }
    }

    Column(
        modifier = modifier.fillMaxSize().background(themedColor("#F5F5F6", "#0B0C0F")),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The back button sits at the start. The title or keyword keeps 44 dp from the edges so it
        // does not overlap the button.
        Box(
            modifier =
                Modifier.fillMaxWidth()
                    .background(themedColor("#FFFFFF", "#242424"))
                    .padding(top = 2.dp)
                    .heightIn(min = 44.dp)
                    .padding(horizontal = 12.dp)
        ) {
            BackButton(
                onBack,
                Modifier.align(Alignment.CenterStart).testTag("shopping.search.back"),
                "\u8fd4\u56de\u5bf9\u8bdd"
            )
            // A caller-supplied title replaces the centred keyword text.
            if (title != null) {
                Box(modifier = Modifier.fillMaxWidth().padding(start = 44.dp).align(Alignment.Center)) {
                    title()
                }
            } else {
                Text(
                    text = keyword,
                    modifier =
                        Modifier.fillMaxWidth()
                            .padding(horizontal = 44.dp)
                            .align(Alignment.Center)
                            .testTag("shopping.keyword"),
                    color = themedColor("#202124", "#FFFFFF"),
                    fontSize = 17.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }

        // Filters, notices and results are skipped only when a custom title is given with a blank
        // keyword.
        if (title == null || !keyword.isBlank()) {
            if (showFilters) {
                // The filter bar gets the layout and its setter, so the layout switch comes with
                // it. Without filters, a standalone switch is shown below.
                ProductSearchFiltersBar(
                    state.filters,
                    state.buyingId == null,
                    state.showsMeituanFilter,
                    onFiltersChange,
                    layout,
                    { layoutOverride = it },
                    onOpenCity,
                )
            }
            if (!showFilters) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.End
                ) {
                    ShoppingLayoutSwitch(layout, { layoutOverride = it })
                }
            }
            val notice = state.notice
            if (notice != null) {
                // The polite live region makes screen readers announce a changed notice.
                Caption(
                    notice,
                    Modifier.padding(horizontal = 16.dp).semantics { liveRegion = LiveRegionMode.Polite }
                )
            }
            if (state.refreshRequired) {
                // This manual refresh appears only when the state asks for one, and it is disabled
                // while a refresh is running.
                TextButton(
                    onClick = onRefresh,
                    modifier = Modifier.heightIn(min = 48.dp).testTag("shopping.refresh"),
                    enabled = !state.refreshing,
                ) {
                    Text(text = "刷新")
                }
            }
            // For meituan an empty list has no rows in which a page spinner could show, so page
            // loading is handled as a full-screen status.
            val meituanEmpty = isMeituan && state.products.isEmpty()
            // Order of precedence: the city still resolving, then the missing-city prompt for
            // meituan, then error, page error, empty result or list. Any load still in progress
            // falls to the spinner at the end.
            if (searching) {
                Status("\u6b63\u5728\u67e5\u627e\u5546\u54c1\u2026", loading = true)
            } else if (isMeituan && state.filters.place == null) {
                SelectCityPrompt(
                    "\u9009\u62e9\u57ce\u5e02\u540e\u67e5\u770b\u7f8e\u56e2\u4f18\u60e0",
                    "\u9009\u62e9\u57ce\u5e02",
                    onOpenCity,
                )
            } else if (!state.loading && (!meituanEmpty || !state.loadingMore)) {
                val errorMessage = state.error
                val loadMoreError = state.paginationError
                if (errorMessage != null) {
                    // A load error takes precedence and offers onRetry.
                    Status(errorMessage, onAction = onRetry)
                } else if (meituanEmpty && state.nextCursor != null && loadMoreError != null) {
                    // Page errors replace the screen only in the empty meituan case; a retry here
                    // loads the next page again.
                    Status(loadMoreError, onAction = onLoadMore)
                } else if (state.products.isEmpty() && state.nextCursor == null && !state.refreshRequired) {
                    Status(
                        "\u6682\u65f6\u6ca1\u6709\u627e\u5230\u76f8\u5173\u5546\u54c1",
                        hint =
                            if (title == null) {
                                "\u56de\u5230\u5bf9\u8bdd\uff0c\u8bd5\u8bd5\u5176\u4ed6\u54c1\u724c\u6216\u5173\u952e\u8bcd"
                            } else {
                                null
                            },
                    )
                } else {
                    PullToRefreshBox(
                        isRefreshing = state.refreshing,
                        onRefresh = onRefresh,
                        modifier = Modifier.fillMaxSize(),
                    ) {
                        LazyColumn(
                            state = listState,
                            modifier = Modifier.fillMaxSize(),
                            contentPadding = PaddingValues(spacing),
                            verticalArrangement = Arrangement.spacedBy(spacing),
                        ) {
                            // Each row is one chunk from rows. Every card gets an equal weighted
                            // share of the row width.
                            items(rows) { row ->
                                Row(horizontalArrangement = Arrangement.spacedBy(spacing)) {
                                    row.forEach { product ->
                                        Box(modifier = Modifier.weight(1f)) {
                                            ProductCard(
                                                product = product,
                                                onDetails = { selectedProductId = product.id },
                                            )
                                        }
                                    }
                                    // A single card in the last Waterfall row, such as the fifth
                                    // of five products, gets a spacer beside it so it keeps half
                                    // width and does not stretch.
                                    if (layout == ShoppingFeedLayout.Waterfall && row.size == 1) {
                                        Spacer(Modifier.weight(1f))
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                Status("\u6b63\u5728\u67e5\u627e\u5546\u54c1\u2026", loading = true)
            }
        }
    }
}

/**
 * Wires a ProductSearchController to the dialog UI, its side effects and the city action, and is
 * the entry point for showing a search.
 */
@Composable
internal fun ProductSearchHost(
    keyword: String,
    accessToken: String,
    onDismiss: () -> Unit,
    onAuthRequired: () -> Unit,
    host: ProductSearchApi? = null,
    onProductAction: ((ShoppingProduct, String) -> Unit)? = null,
    showFilters: Boolean = true,
    initialProduct: ShoppingProduct? = null,
) {
    // An explicit host beats the composition local. Without either, nothing is shown.
    val api = host ?: LocalSearchHandlerProvider.current ?: return
    // The token is read through a lambda so the controller sees the latest value without being
    // recreated.
    val currentAccessToken = rememberUpdatedState(accessToken)
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // A JD authorisation resumes only for the purchase's owner: the signed-in user.
    val owner = remember { mutableStateOf(JdPurchaseOwner("", "https://web.acme.example")) }
    // Runs once. When the session yields no owner, the initial value is kept.
    LaunchedEffect(Unit) {
        ResumePurchaseCoroutine.ownerOf(SessionStore(context.applicationContext).snapshot())?.let { owner.value = it }
    }
    // A new controller is built only when the keyword, api or initialProduct changes. Its owner
    // and token lambdas read the state holders at call time.
    val controller =
        remember(keyword, api, initialProduct) {
            ProductSearchController(
                keyword = keyword,
                productSource = api,
                meituanSource = { api },
                scope = scope,
                initialProducts = listOfNotNull(initialProduct),
                measurementSource = GrowthFeatureMeasurement.Source.List,
                commercePurchaseOwner = { owner.value },
                authorizationProvider = { currentAccessToken.value },
            )
        }
    val searchState = controller.uiState.collectAsState()
    val filters = searchState.value.filters
    // Remembered per controller, so the filter callback stays the same object across
    // recompositions.
    val setFilters = remember(controller) { ProductSearchSetFiltersAction(controller) }
    val openCity = rememberProductSearchCityAction(api, accessToken, filters, setFilters, onAuthRequired)
    // Pending controller work is cancelled before the caller's dismiss runs.
    val dismiss: () -> Unit =
        remember(controller, onDismiss) {
            {
                controller.cancelPending()
                onDismiss()
            }
        }
    ProductSearchInitialLoad.InitialLoadEffect(initialProduct, keyword, controller)
    // The controller's cleanup is tied to its own lifetime, so a replaced controller is cleaned up
    // when a new one is built.
    DisposableEffect(controller) { ProductSearchHostDisposeEffect(controller) }
    ProductSearchDismissOnAuth.DismissOnAuthEffect(controller, onDismiss, onAuthRequired, searchState)
    // A ready link opens as its app or mini program; a web page is shown in the link sheet.
    val pendingLink = ProductSearchPurchaseLink.PurchaseLinkEffect(controller, context, searchState)
    Dialog(
        onDismissRequest = {
            if (pendingLink.value != null) pendingLink.value = null else dismiss()
        },
        properties =
            DialogProperties(
                usePlatformDefaultWidth = false,
                decorFitsSystemWindows = false
            )
    ) {
        Box {
            ProductSearchContent(
                keyword = keyword,
                state = searchState.value,
                onBack = dismiss,
                onRetry = controller::retry,
                onLoadMore = controller::loadMore,
                onBuy = remember(controller) { ProductSearchBuyAction(controller) },
                onRefresh = controller::refresh,
                modifier = Modifier,
                onProductAction = onProductAction,
                onFiltersChange = setFilters,
                onDetailClosed = {},
                title = null,
                showFilters = showFilters,
                singleProduct = initialProduct != null,
                detailModifier = Modifier,
                onOpenCity = openCity.open,
                searching = openCity.restoring,
            )
            val link = pendingLink.value
            // The sheet is drawn in the same Box after the content, so it covers the search
            // screen.
            if (link != null) {
                PurchaseLinkSheet(link = link, onDismiss = { pendingLink.value = null })
            }
        }
    }
}

/**
 * Builds the city-picker action for the meituan filter. It loads cities, fills the filter from the
 * location store's place and reports whether a city may still arrive.
 */
@Composable
internal fun rememberProductSearchCityAction(
    api: ProductSearchApi,
    accessToken: String,
    filters: ProductSearchFilters,
    onFilters: (ProductSearchFilters) -> Unit,
    onAuthRequired: () -> Unit,
): ProductSearchCityAction {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The Meituan city list, the picked and recent cities and the location fix (prefs "shopping_feed").
    val locator =
        remember(api) {
            // Remembered per api, so a new api gives a new store bound to this composition's
            // scope.
            ShoppingFeedLocationStore(ShoppingNativeLocationService(context), AppReviewStore(context, 1), scope)
        }
    val locationState = locator.state.collectAsState()
    // The effects and lambdas below outlive single recompositions, so they read filters, the
    // callback and the token through these holders.
    val currentFilters = rememberUpdatedState(filters)
    val currentOnFilters = rememberUpdatedState(onFilters)
    val currentAccessToken = rememberUpdatedState(accessToken)
    // The picker's visibility is local to this composition and is not saved across configuration
    // changes.
    val showPicker = remember { mutableStateOf(false) }
    val isMeituan = filters.platform == "meituan"
    // The token is read when the load runs, not when the lambda is built, so a refreshed token is
    // used without rebuilding locate.
    val locate: () -> Unit =
        remember(locator, api, onAuthRequired) {
            { locator.load(api, { currentAccessToken.value }, onAuthRequired) }
        }
    // The store's lifetime is tied to this effect; a new store disposes the old one.
    DisposableEffect(locator) { ProductSearchLocationDisposable(locator) }
    // Switching to Meituan loads the cities right away.
    LaunchedEffect(isMeituan) { CityActionLoadEffect(isMeituan, locate)(this) }
    // The store's place (picked, saved or located) fills the filter.
    LaunchedEffect(isMeituan, locationState.value.place) {
        CityFilterSyncEffect(isMeituan, currentFilters, locationState, currentOnFilters)(this)
    }
    // With the cities loaded and no city known, the phone's location picks one (asked once per request).
    ShoppingInitialCityLocation(isMeituan, locator)
    if (showPicker.value) {
        // The picker shows the store's city list, and the handler may close it through showPicker.
        CityPickerDialog(
            cities = locationState.value.cities,
            onSelect = remember(locator, showPicker) { CitySelectHandler(locator, showPicker, 0) },
            onDismiss = { showPicker.value = false },
        )
    }
    // Remembered per locate, so callers get a stable open action.
    val open: () -> Unit =
        remember(locate) {
            {
                // Opening the picker also loads the cities when they are not there yet.
                locate()
                showPicker.value = true
            }
        }
    val location = locationState.value
    // True while a Meituan search still lacks a city but one may arrive: the cities are loading,
    // location is running, or a place is known but not yet applied to the filters.
    val resolving =
        isMeituan && filters.place == null &&
            (location.isLoading || location.isLocating || location.place != null)
    // The returned pair is what ProductSearchHost uses for onOpenCity and the searching status.
    return ProductSearchCityAction(open, resolving)
}

/**
 * Shows a centred status message, with an optional spinner, hint and retry button, filling the
 * space it is given.
 */
@Composable
public fun Status(
    text: String,
    loading: Boolean = false,
    hint: String? = null,
    onAction: (() -> Unit)? = null,
) {
    // The polite live region makes screen readers announce each new status text.
    Column(
        modifier =
            Modifier.fillMaxSize()
                .padding(16.dp)
                .semantics { liveRegion = LiveRegionMode.Polite },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The spinner sits above the text, with 16 dp space between them.
        if (loading) {
            CircularProgressIndicator(color = MaterialTheme.colorScheme.onBackground)
            Spacer(Modifier.size(16.dp))
        }
        Text(
            text = text,
            color = MaterialTheme.colorScheme.onBackground,
            textAlign = TextAlign.Center,
        )
        if (hint != null) {
            Caption(hint, Modifier.padding(top = 8.dp))
        }
        if (onAction != null) {
            // The retry button appears only when a retry action is given, and it keeps a 48 dp
            // minimum height as a touch target.
            TextButton(
                onClick = onAction,
                modifier = Modifier.heightIn(min = 48.dp),
            ) {
                Text(text = "重试")
            }
        }
    }
}
