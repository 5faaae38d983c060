package com.bravador.ai.ui.screens.shopping

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.bravador.ai.analyze.PageTracker
import com.bravador.ai.review.AppReviewStore
import com.bravador.ai.savings.SavingsApi
import com.bravador.ai.savings.SavingsConfig
import com.bravador.ai.savings.SavingsOrderListScreen
import com.bravador.ai.savings.SavingsScreen
import com.bravador.ai.shopping.CityMatcher
import com.bravador.ai.shopping.ProductActions
import com.bravador.ai.shopping.ProductSearchApi
import com.bravador.ai.shopping.ShoppingExpert
import com.bravador.ai.shopping.ShoppingExpertEntry
import com.bravador.ai.shopping.ShoppingFeedLayout
import com.bravador.ai.shopping.ShoppingFeedLocationState
import com.bravador.ai.shopping.ShoppingFeedLocationStore
import com.bravador.ai.shopping.ShoppingFeedViewModel
import com.bravador.ai.shopping.ShoppingFeedViewState
import com.bravador.ai.shopping.ShoppingNativeLocationService
import com.bravador.ai.shopping.ShoppingProduct
import com.bravador.ai.themedColor
import com.bravador.ai.wallet.walletScreen
import com.bravador.ai.withNavigationBarsPadding

/**
 * Keeps the screen's state holders and callbacks; Content reads them on every recomposition, so
 * writes to any MutableState here redraw the screen.
 */
internal class ShoppingFeedHost(
    private val gridState: LazyStaggeredGridState,
    private val catalogReloads: MutableIntState,
    private val dialogVisible: MutableState<Boolean>,
    private val landingDestination: MutableState<ShoppingLandingDestination>,
    private val savingsSections: MutableState<SavingsConfig?>,
    private val searchQuery: MutableState<String?>,
    private val feedLayout: MutableState<ShoppingFeedLayout>,
    private val catalogError: MutableState<String?>,
    private val isSheetOpen: MutableState<Boolean>,
    private val cityQuery: MutableState<String>,
    private val cityIndex: MutableState<CityMatcher?>,
    private val feedUiState: State<ShoppingFeedViewState>,
    private val searchState: State<ShoppingFeedLocationState>,
    private val savingsProvider: SavingsApi?,
    private val permissionState: ShoppingFeedLocationStore,
    private val feedViewModel: ShoppingFeedViewModel,
    private val productActions: ProductActions,
    private val selectedFeedItem: ShoppingProduct?,
    private val userId: String,
    private val authToken: String,
    private val onBack: () -> Unit,
    private val onLocationRequest: () -> Unit,
    private val onRequestLogin: () -> Unit,
    private val onItemSelected: (ShoppingProduct) -> Unit,
    private val contentHost: (String, String) -> Unit,
    private val locatesCity: Boolean,
    private val isMember: Boolean,
) {

    @Composable
    fun BoxScope.Content() {
        // With the city list loaded and no city known, the Meituan feed asks for the phone's location once.
        ShoppingInitialCityLocation(locatesCity, permissionState)
        // Back closes the innermost layer (BackHandlerAction); the destinations' own back handlers come first.
        BackHandler { onBack() }
        // The page is tracked as the feed only while no destination covers it (a product's detail while one is open).
        val destination = landingDestination.value
        LaunchedEffect(selectedFeedItem, destination) {
            if (destination == ShoppingLandingDestination.Feed) productActions.reportExposure(selectedFeedItem)
        }
        val landingModifier = Modifier.statusBarsPadding().withNavigationBarsPadding()
        // A landing destination replaces the feed; without one, the feed is shown, with the selected product or the
        // searched keyword over it.
        if (destination == ShoppingLandingDestination.Orders) {
            // Orders and Cashback close back to Hub, and Hub closes back to Feed, so leaving takes
            // two steps.
            SavingsOrderListScreen(
                authToken,
                userId,
                { landingDestination.value = ShoppingLandingDestination.Hub },
            )
        } else if (destination == ShoppingLandingDestination.Cashback) {
            walletScreen(
                userId,
                authToken,
                false,
                { landingDestination.value = ShoppingLandingDestination.Hub },
            )
        } else if (destination == ShoppingLandingDestination.Hub) {
            SavingsScreen(
                userId,
                isMember,
                savingsProvider,
                { landingDestination.value = ShoppingLandingDestination.Feed },
                { skill, prompt ->
                    landingDestination.value = ShoppingLandingDestination.Feed
                    contentHost(skill, prompt)
                },
            )
        } else {
            val savingsConfig = savingsSections.value
            // Features are collected group by group before each section's own items, then matched to experts by id.
            val experts = remember(savingsConfig) {
                val features = savingsConfig?.sections.orEmpty().flatMap { section ->
                    section.groups.flatMap { group -> group.items + listOfNotNull(group.featuredItem) } +
                        section.items + listOfNotNull(section.featuredItem)
                }
                ShoppingExpert.entries.map { item: ShoppingExpert ->
                    ShoppingExpertEntry(
                        item,
                        features.firstOrNull { feature ->
                            feature.id == item.id && savingsConfig?.availability?.get(feature.id) != "none"
                        },
                        savingsConfig != null,
                    )
                }
            }
            ShoppingFeedNavigation(
                feedUiState.value,
                onLocationRequest,
                feedViewModel::selectChannel,
                feedViewModel::selectCategory,
                feedViewModel::refresh,
                feedViewModel::loadMore,
                productActions::retry,
                landingModifier,
                gridState,
                experts,
                catalogError.value,
                { catalogReloads.intValue += 1 },
                { expert ->
                    // The hub's tile opens the hub; another expert starts its savings item's task.
                    val action = experts.firstOrNull { it.expert == expert }?.item?.action
                    if (expert == ShoppingExpert.Hub) {
                        landingDestination.value = ShoppingLandingDestination.Hub
                    } else if (action != null && !action.skillId.isNullOrBlank()) {
                        contentHost(action.skillId, action.fixedPrompt)
                    }
                },
                searchQuery,
                onItemSelected,
                { target -> landingDestination.value = target },
                { dialogVisible.value = true },
                onBack,
                searchState.value.isLoading || searchState.value.isLocating,
                searchState.value.message,
                feedLayout.value,
                { layout -> feedLayout.value = layout },
            )
            val query = searchQuery.value
            if (selectedFeedItem != null) {
                // The product's detail and its purchase: the product search opened on that product.
                ProductSearchHost(
                    keyword = "",
                    accessToken = authToken,
                    onDismiss = feedViewModel::clearSelectedProduct,
                    onAuthRequired = onRequestLogin,
                    host = feedViewModel.api,
                    showFilters = false,
                    initialProduct = selectedFeedItem,
                )
            } else if (query != null) {
                // The searched keyword's products with their platform and sort filters; closing it returns to the feed.
                ProductSearchHost(
                    keyword = query,
                    accessToken = authToken,
                    onDismiss = { searchQuery.value = null },
                    onAuthRequired = onRequestLogin,
                    host = feedViewModel.api,
                )
            }
        }
        // The city sheet; dismissing it from outside closes it too.
        if (isSheetOpen.value) {
            ShoppingCitySheet(
                onClose = { isSheetOpen.value = false },
            ) {
                // The cities' search index, built off the main thread as the sheet opens. A picked city closes the
                // sheet; 重试 loads the city list again.
                if (cityIndex.value != null) {
                    ProductSearchCityContent(permissionState, onLocationRequest, cityQuery, cityIndex, searchState, isSheetOpen)()
                }
            }
        }
        // The pasted JD product link (the top bar's 剪切板链接): its product opens as a feed product does.
        if (dialogVisible.value) {
            JdProductLinkDialog(
                authToken,
                feedViewModel.api,
                { dialogVisible.value = false },
                onRequestLogin,
                { linked ->
                    dialogVisible.value = false
                    onItemSelected(linked.product)
                },
            )
        }
    }
}

/**
 * The shopping feed over the home, for the signed-in [userId]: the feed of [ProductSearchApi.feed] with its channels,
 * categories, Meituan city and layout, the savings experts of [savingsApi]'s config, the product search, a product's
 * detail, the savings hub, orders and cashback. [onShoppingAction] runs a savings task (skill id, prompt); [onBack]
 * leaves the feed.
 */
@Composable
internal fun ShoppingFeedHost(
    accessToken: String,
    userId: String,
    savingsApi: SavingsApi,
    onShoppingAction: (String, String) -> Unit,
    onBack: () -> Unit,
    onRequestLogin: () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val latestAccessToken = rememberUpdatedState(accessToken)
    // The Meituan city list, the picked and recent cities and the location fix (prefs "shopping_feed").
    val locationStore = remember(userId) {
        ShoppingFeedLocationStore(ShoppingNativeLocationService(context), AppReviewStore(context, 1), scope)
    }
    val feedViewModel = remember(userId) {
        ShoppingFeedViewModel(ProductSearchApi(null), { latestAccessToken.value }, scope, locationStore.state.value.place)
    }
    val productActions = remember(feedViewModel) { ProductActions(feedViewModel) }
    // A city picked in the sheet or located reloads the Meituan feed for it.
    locationStore.onLocationAccepted = feedViewModel::selectPlace
    DisposableEffect(locationStore) { ProductSearchLocationDisposable(locationStore) }
    DisposableEffect(feedViewModel) { onDispose { feedViewModel.dispose() } }
    // Leaving the feed forgets its page.
    DisposableEffect(Unit) { ShoppingFeedEntryRemover() }
    val gridState = rememberLazyStaggeredGridState()
    val catalogReloads = remember { mutableIntStateOf(0) }
    val dialogVisible = remember { mutableStateOf(false) }
    val landingDestination = remember { mutableStateOf(ShoppingLandingDestination.Feed) }
    val catalog = remember(userId) { mutableStateOf<SavingsConfig?>(null) }
    val catalogError = remember(userId) { mutableStateOf<String?>(null) }
    val searchQuery = remember { mutableStateOf<String?>(null) }
    val feedLayout = remember { mutableStateOf(ShoppingFeedLayout.Waterfall) }
    val isSheetOpen = remember { mutableStateOf(false) }
    val cityQuery = remember { mutableStateOf("") }
    val cityIndex = remember { mutableStateOf<CityMatcher?>(null) }
    val feedUiState = feedViewModel.uiState.collectAsState()
    val locationState = locationStore.state.collectAsState()
    val selectedProduct = feedViewModel.selectedProduct.collectAsState().value
    LaunchedEffect(feedViewModel) { feedViewModel.refresh() }
    // The experts come from the savings config; 重新加载 loads it again.
    LaunchedEffect(catalogReloads.intValue) {
        CatalogLoader(savingsApi, latestAccessToken.value, onRequestLogin, catalogError, catalog)(this)
    }
    val isMeituan = feedUiState.value.selection.channel == "meituan"
    LaunchedEffect(isSheetOpen.value, locationState.value.cities) {
        CitySearchIndexRefresh(isSheetOpen, locationState.value.cities, cityIndex)(this)
    }
    val loadCities: () -> Unit = remember(locationStore, feedViewModel) {
        { locationStore.load(feedViewModel.api, { latestAccessToken.value }, onRequestLogin) }
    }
    // The Meituan channel loads the city list at once.
    LaunchedEffect(isMeituan) { LocalFeedPreparer(isMeituan, loadCities)(this) }
    val backAction = BackHandlerAction(
        isSheetOpen.value,
        { isSheetOpen.value = false },
        selectedProduct,
        feedViewModel::clearSelectedProduct,
        onBack,
        searchQuery,
        landingDestination,
    )
    // Without a landing destination or a selected product the screen uses the landing wash colour.
    val backgroundColor = if (landingDestination.value != ShoppingLandingDestination.Feed || selectedProduct != null) {
        MaterialTheme.colorScheme.surface
    } else {
        themedColor("#FAFAFB", "#000000")
    }
    ShoppingLocationPermissionHost(Modifier.fillMaxSize().background(backgroundColor).imePadding()) {
        val host = ShoppingFeedHost(
            gridState,
            catalogReloads,
            dialogVisible,
            landingDestination,
            catalog,
            searchQuery,
            feedLayout,
            catalogError,
            isSheetOpen,
            cityQuery,
            cityIndex,
            feedUiState,
            locationState,
            savingsApi,
            locationStore,
            feedViewModel,
            productActions,
            selectedProduct,
            userId,
            accessToken,
            { backAction.invoke() },
            {
                // The city chip: the sheet opens over the feed, loading the city list if it is not there yet.
                loadCities()
                isSheetOpen.value = true
            },
            onRequestLogin,
            { product ->
                // The click is tracked before the product opens.
                PageTracker.trackClick("shopping.feed.product", "shopping.detail")
                feedViewModel.selectProduct(product)
            },
            onShoppingAction,
            isMeituan,
            // As the drawer's savings row opens the hub: the hub looks the same to members and non-members.
            false,
        )
        with(host) { Content() }
    }
}
