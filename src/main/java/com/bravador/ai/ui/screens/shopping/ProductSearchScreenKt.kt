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
import com.bravador.ai.testTagWithId
import com.bravador.ai.themedColor
import com.bravador.ai.shopping.CityLocationController
import com.bravador.ai.shopping.CitySearchApi
import com.bravador.ai.shopping.DeviceLocationSource
import com.bravador.ai.shopping.ProductSearchController
import com.bravador.ai.shopping.ProductSearchFilters
import com.bravador.ai.shopping.ProductSearchState
import com.bravador.ai.shopping.ShoppingFeedLayout
import com.bravador.ai.shopping.ShoppingProduct
import com.bravador.ai.shopping.ShoppingSearchApi

/**
 * All three locals default to null, so screens without a provider get no city, host callback or
 * search API.
 */
public val LocalSearchCityProvider: ProvidableCompositionLocal<String?> = compositionLocalOf { null }

public val LocalSearchHostProvider: ProvidableCompositionLocal<(() -> Unit)?> = compositionLocalOf { null }

public val LocalSearchHandlerProvider: ProvidableCompositionLocal<ShoppingSearchApi?> = compositionLocalOf { null }

@Composable
public fun ProductCard(
    product: ShoppingProduct,
    enabled: Boolean = true,
    source: String = "shopping.search",
    onDetails: () -> Unit,
) {
    val productId = product.id
    Box(
        modifier =
            Modifier.fillMaxWidth().measureEntry(if (source == "chat") "shopping.recommendation" else "shopping.list.product", source).testTagWithId("shopping.product.", productId)
    ) {
        Box(
            modifier =
                Modifier.testTag("shopping.details.$productId")
                    .semantics {
                        // Exposes the detail action as an accessibility click and reports it
                        // handled by returning true.
                        onClick {
                            onDetails()
                            true
                        }
                    }
        ) {
            ProductCardContent(product, source != "chat", onDetails)
        }
    }
}

@Composable
public fun ProductImage(
    product: ShoppingProduct,
    size: Int = 72,
    modifier: Modifier,
    contentScale: ContentScale,
    placeholderColor: Color? = null,
    onState: ((AsyncImagePainter.State) -> Unit)? = null,
) {
    // A null image URL is passed on as null.
    val imageUrl = product.imageUrl?.let { com.bravador.ai.shopping.ShoppingLinks.L(it) }
    coil3.compose.y_2.a(
        imageUrl,
        modifier,
        { ProductImagePlaceholder(failed = false, color = placeholderColor) },
        { ProductImagePlaceholder(failed = true, color = placeholderColor) },
        { imageState: AsyncImagePainter.State -> onState?.invoke(imageState) },
        contentScale,
    )
}

@Composable
public fun ProductImagePlaceholder(failed: Boolean, color: Color? = null) {
    // An explicit color replaces the themed background.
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

@Composable
public fun ProductSearchContent(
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
    // Keyed on keyword, so a manual layout choice is dropped when the keyword changes.
    var layoutOverride by remember(keyword) { mutableStateOf<ShoppingFeedLayout?>(null) }
    // Large font scales fall back to the single-column feed
    val defaultLayout =
        if (LocalDensity.current.fontScale * 100 >= 130f) ShoppingFeedLayout.Feed else ShoppingFeedLayout.Waterfall
    val isMeituan = state.filters.platform == "meituan"
    val spacing = 12.dp
    // Meituan results always use Feed, ignoring both the user's override and the font-scale
    // default.
    val layout = if (isMeituan) ShoppingFeedLayout.Feed else layoutOverride ?: defaultLayout
    val rows: List<List<ShoppingProduct>> =
        remember(state.products, layout) {
            kotlin.collections.v.M(state.products, if (layout == ShoppingFeedLayout.Waterfall) 2 else 1)
        }
    // Keyed on keyword and filters so a new search or filter change starts scrolled to the top
    // instead of keeping the old offset.
    val listState = key(keyword, state.filters) { rememberLazyListState() }
    var selectedProductId by remember(keyword) { mutableStateOf<String?>(null) }
    // In single-product mode the detail comes from the product list and ignores selectedProductId.
    val selectedProduct: ShoppingProduct? =
        if (!singleProduct) {
            state.products.firstOrNull { it.id == selectedProductId }
        } else {
            kotlin.collections.v.p0(state.products)
        }
    DisposableEffect(selectedProduct?.id) {
        onDispose { }
    }
    // With a single product there is no list behind the detail, so closing it leaves the whole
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
    // Back closes an open detail first and only leaves the screen when no detail is shown.
    BackHandler {
        if (selectedProduct != null) closeDetail() else onBack()
    }
    if (selectedProduct != null) {
        ProductDetailPanel(
            selectedProduct,
            state.purchasingProductId == selectedProduct.id,
            state.purchasingProductId == null &&
                !state.isLoading &&
                !state.isLoadingMore &&
                !state.refreshAvailable &&
                !state.isRefreshing,
            closeDetail,
            { onBuy(selectedProduct) },
            state.notice,
            state.refreshAvailable,
            {
                // In list mode the detail closes before refreshing so the refreshed list is
                // visible. A single product stays open.
                if (!singleProduct) closeDetail()
                onRefresh()
            },
            detailModifier,
            onProductAction = onProductAction?.let { action -> { value: String -> action(selectedProduct, value) } },
            detail = state.detail,
        )
        // The early return keeps the list and its load-more watcher out of composition while a
        // detail panel is shown.
        return
    }

    // State and callback are read through rememberUpdatedState so the running collector sees the
    // latest values without the effect being restarted on every state change.
    val currentState by rememberUpdatedState(state)
    val currentOnLoadMore by rememberUpdatedState(onLoadMore)
    // Requests the next page once the list has been scrolled to its end
    LaunchedEffect(listState, keyword, layout) {
        snapshotFlow {
            val info = listState.layoutInfo
            // The count check keeps an empty list from passing as "at end", since its last index
            // of -1 would equal totalItemsCount - 1.
            info.totalItemsCount > 0 &&
                (info.visibleItemsInfo.lastOrNull()?.index ?: -1) >= info.totalItemsCount - 1
        }.collect { atEnd ->
            val current = currentState
            // Requests the next page only when a cursor exists and no first-page or next-page load
            // is running, so repeated end hits don't start duplicate requests.
            if (atEnd && current.nextCursor != null && !current.isLoading && !current.isLoadingMore) {
                currentOnLoadMore()
            }
        }
    }

    Column(
        modifier = modifier.fillMaxSize().background(themedColor("#F5F5F6", "#0B0C0F")),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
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

        if (title == null || !keyword.isBlank()) {
            if (showFilters) {
                ShoppingFilterBar(
                    state.filters,
                    state.purchasingProductId == null,
                    state.isFiltering,
                    onFiltersChange,
                    layout,
                    { layoutOverride = it },
                    onOpenCity,
                )
            }
            // Without the filter bar, the layout toggle is still offered on its own at the end of
            // the row.
            if (!showFilters) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.End
                ) {
                    FeedLayoutToggle(layout, { layoutOverride = it })
                }
            }
            val notice = state.notice
            if (notice != null) {
                Caption(
                    notice,
                    Modifier.padding(horizontal = 16.dp).semantics { liveRegion = LiveRegionMode.Polite }
                )
            }
            // The refresh button stays visible while a refresh runs but is disabled, so it cannot
            // be pressed twice.
            if (state.refreshAvailable) {
                TextButton(
                    onClick = onRefresh,
                    modifier = Modifier.heightIn(min = 48.dp).testTag("shopping.refresh"),
                    enabled = !state.isRefreshing,
                ) {
                    Text(text = "刷新")
                }
            }
            val meituanEmpty = isMeituan && state.products.isEmpty()
            if (searching) {
                Status("\u6b63\u5728\u67e5\u627e\u5546\u54c1\u2026", loading = true)
            } else if (isMeituan && state.filters.city == null) {
                SelectCityPrompt(
                    "\u9009\u62e9\u57ce\u5e02\u540e\u67e5\u770b\u7f8e\u56e2\u4f18\u60e0",
                    "\u9009\u62e9\u57ce\u5e02",
                    onOpenCity,
                )
            } else if (!state.isLoading && (!meituanEmpty || !state.isLoadingMore)) {
                val errorMessage = state.errorMessage
                val loadMoreError = state.loadMoreError
                if (errorMessage != null) {
                    Status(errorMessage, onAction = onRetry)
                } else if (meituanEmpty && state.nextCursor != null && loadMoreError != null) {
                    Status(loadMoreError, onAction = onLoadMore)
                } else if (state.products.isEmpty() && state.nextCursor == null && !state.refreshAvailable) {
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
                        isRefreshing = state.isRefreshing,
                        onRefresh = onRefresh,
                        modifier = Modifier.fillMaxSize(),
                    ) {
                        LazyColumn(
                            state = listState,
                            modifier = Modifier.fillMaxSize(),
                            contentPadding = PaddingValues(spacing),
                            verticalArrangement = Arrangement.spacedBy(spacing),
                        ) {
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
                                    // A one-item Waterfall row gives the spare weight to a spacer,
                                    // so the card keeps half width instead of stretching across
                                    // the row.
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

@Composable
public fun ProductSearchHost(
    keyword: String,
    accessToken: String,
    onDismiss: () -> Unit,
    onAuthRequired: () -> Unit,
    initialCity: String? = null,
    host: ShoppingSearchApi? = null,
    onProductAction: ((ShoppingProduct, String) -> Unit)? = null,
    showFilters: Boolean = true,
    initialProduct: ShoppingProduct? = null,
) {
    // Without an API from the parameter or the composition local, nothing is rendered.
    val api = host ?: LocalSearchHandlerProvider.current ?: return
    // Token and city are read through lambdas so the controller sees the latest values without
    // being recreated.
    val currentAccessToken = rememberUpdatedState(accessToken)
    val currentCity = rememberUpdatedState(LocalSearchCityProvider.current)
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Rebuilt only when these keys change. A new access token reuses the same controller.
    val controller =
        remember(initialCity, keyword, api, initialProduct) {
            ProductSearchController(
                keyword = keyword,
                api = api,
                accessToken = { currentAccessToken.value },
                scope = scope,
                initialProducts = kotlin.collections.q0.l(initialProduct),
                initialCity = initialCity,
                city = { currentCity.value },
                context = { context },
            )
        }
    val searchState = controller.state.collectAsState()
    val hostContext = LocalContext.current
    val filters = searchState.value.filters
    val openCity =
        rememberProductSearchCityAction(api, accessToken, filters, controller::updateFilters, onAuthRequired)
    val pendingLink = remember(controller) { mutableStateOf<String?>(null) }
    val dismiss: () -> Unit =
        remember(controller, onDismiss) {
            {
                controller.cancel()
                onDismiss()
            }
        }
    LaunchedEffect(controller) {
        // When opened on a given product, no search is run and that product is shown directly.
        if (initialProduct == null) {
            controller.search(keyword)
        }
    }
    DisposableEffect(controller) {
        // Closes the controller when the host leaves composition or the controller is replaced.
        onDispose { controller.close() }
    }
    LaunchedEffect(searchState.value.authRequired) {
        if (searchState.value.authRequired == true) {
            // The flag is cleared before dismissing so the auth callbacks run once per auth
            // failure.
            controller.clearAuthRequired()
            onDismiss()
            onAuthRequired()
        }
    }
    LaunchedEffect(searchState.value.purchaseLink) {
        val link = searchState.value.purchaseLink ?: return@LaunchedEffect
        // The link is consumed before it is opened so the same link is not handled again. If it
        // cannot be opened, it is kept and shown in a sheet.
        controller.consumePurchaseLink()
        if (!controller.openLink(hostContext, link)) {
            pendingLink.value = link
        }
    }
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
                onBuy = controller::buy,
                onRefresh = controller::refresh,
                modifier = Modifier,
                onProductAction = onProductAction,
                onFiltersChange = controller::updateFilters,
                onDetailClosed = {},
                title = null,
                showFilters = showFilters,
                singleProduct = initialProduct != null,
                detailModifier = Modifier,
                onOpenCity = openCity.open,
                searching = openCity.resolving,
            )
            val link = pendingLink.value
            if (link != null) {
                PurchaseLinkSheet(link = link, onDismiss = { pendingLink.value = null })
            }
        }
    }
}

@Composable
public fun rememberProductSearchCityAction(
    api: ShoppingSearchApi,
    accessToken: String,
    filters: ProductSearchFilters,
    onFilters: (ProductSearchFilters) -> Unit,
    onAuthRequired: () -> Unit,
): ProductSearchCityAction {
    // An API that cannot search cities gets an action that does nothing and never reports
    // resolving.
    val cityApi = api as? CitySearchApi
    if (cityApi == null) {
        val noAction: () -> Unit = remember { {} }
        return ProductSearchCityAction(noAction, false)
    }
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val locator =
        remember(api) {
            CityLocationController(DeviceLocationSource(context), { context }, scope)
        }
    val locationState = locator.state.collectAsState()
    val currentFilters = rememberUpdatedState(filters)
    val currentOnFilters = rememberUpdatedState(onFilters)
    val currentAccessToken = rememberUpdatedState(accessToken)
    var showPicker by remember { mutableStateOf(false) }
    var pickerQuery by remember { mutableStateOf("") }
    val isMeituan = filters.platform == "meituan"
    val locate: () -> Unit =
        remember(locator, cityApi, currentAccessToken, onAuthRequired) {
            { locator.locate(cityApi, currentAccessToken.value, onAuthRequired) }
        }
    DisposableEffect(locator) {
        onDispose { locator.close() }
    }
    LaunchedEffect(isMeituan) {
        // Switching to Meituan starts a location attempt right away.
        if (isMeituan) locate()
    }
    LaunchedEffect(isMeituan, locationState.value.location) {
        val location = locationState.value.location
        // A located city fills the filter only when no city is set, so a city the user picked is
        // never overwritten.
        if (isMeituan && location != null && currentFilters.value.city == null) {
            currentOnFilters.value(currentFilters.value.withCity(location))
        }
    }
    CityLocationEffect(locator, isMeituan, locationState.value.cities.isNotEmpty())
    if (showPicker) {
        CityPickerDialog(onDismiss = { showPicker = false }) {
            CityPickerContent(
                locator = locator,
                state = locationState.value,
                query = pickerQuery,
                onQueryChange = { pickerQuery = it },
                onLocate = locate,
                onDone = { showPicker = false },
            )
        }
    }
    val open: () -> Unit =
        remember(locate) {
            {
                // Opening the picker also retries location and clears any earlier query.
                locate()
                pickerQuery = ""
                showPicker = true
            }
        }
    val location = locationState.value
    // True while a Meituan search still lacks a city but one may arrive: location is running,
    // permission is pending, or a location is known but not yet applied to the filters.
    val resolving =
        isMeituan && filters.city == null &&
            (location.isLocating || location.permissionPending || location.location != null)
    return ProductSearchCityAction(open, resolving)
}

@Composable
public fun Status(
    text: String,
    loading: Boolean = false,
    hint: String? = null,
    onAction: (() -> Unit)? = null,
) {
    Column(
        modifier =
            Modifier.fillMaxSize()
                .padding(16.dp)
                .semantics { liveRegion = LiveRegionMode.Polite },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (loading) {
            // The spinner appears only for loading states.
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
        // The retry button appears only when an action is given.
        if (onAction != null) {
            TextButton(
                onClick = onAction,
                modifier = Modifier.heightIn(min = 48.dp),
            ) {
                Text(text = "重试")
            }
        }
    }
}
