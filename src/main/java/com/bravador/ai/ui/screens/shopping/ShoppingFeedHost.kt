package com.bravador.ai.ui.screens.shopping

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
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
import com.bravador.ai.chat.ChatApi
import com.bravador.ai.chat.ChatController
import com.bravador.ai.chat.ChatScreen
import com.bravador.ai.review.AppReviewStore
import com.bravador.ai.savings.SavingsApi
import com.bravador.ai.savings.SavingsConfig
import com.bravador.ai.savings.SavingsOrderListScreen
import com.bravador.ai.savings.SavingsScreen
import com.bravador.ai.savings.SavingsUserProfile
import com.bravador.ai.shopping.ProductActions
import com.bravador.ai.shopping.ProductSearchApi
import com.bravador.ai.shopping.ProductSearchState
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
import com.bravador.ai.withStatusBarsPadding

/**
 * Keeps the screen's state holders and callbacks; Content reads them on every recomposition, so
 * writes to any MutableState here redraw the screen.
 */
internal class ShoppingFeedHost(
    private val gridState: LazyStaggeredGridState,
    private val selectedTab: MutableIntState,
    private val bannerVisible: MutableState<Boolean>,
    private val dialogVisible: MutableState<Boolean>,
    private val landingDestination: MutableState<ShoppingLandingDestination>,
    private val filterState: MutableState<ShoppingFilters>,
    private val savingsSections: MutableState<SavingsConfig?>,
    private val searchQuery: MutableState<String?>,
    private val userProfileState: MutableState<SavingsUserProfile>,
    private val feedLayout: MutableState<ShoppingFeedLayout>,
    private val selectedItemId: MutableState<ShoppingFeedViewState?>,
    private val headerVisible: MutableState<String?>,
    private val isRefreshing: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val isSheetOpen: MutableState<Boolean>,
    private val sheetState: MutableState<String>,
    private val sheetContent: MutableState<ShoppingCitySheetContent>,
    private val feedUiState: State<ShoppingFeedViewState>,
    private val searchState: State<ShoppingFeedLocationState>,
    private val productState: State<ProductSearchState>,
    private val savingsProvider: SavingsApi?,
    private val permissionState: ShoppingFeedLocationStore,
    private val feedViewModel: ShoppingFeedViewModel,
    private val productActions: ProductActions,
    private val selectedFeedItem: ShoppingProduct?,
    private val userId: String,
    private val authToken: String,
    private val onBack: () -> Unit,
    private val onLocationRequest: () -> Unit,
    private val onRetry: () -> Unit,
    private val onSelectionChange: () -> Unit,
    private val onDismissSheet: () -> Unit,
    private val onItemSelected: (ShoppingProduct) -> Unit,
    private val locationResolver: @Composable () -> Unit,
    private val tabLabelProvider: @Composable () -> Unit,
    private val contentHost: (String, String, ShoppingFilters) -> Unit,
    private val isLocationGranted: Boolean,
    private val isMember: Boolean,
    private val catalogError: MutableState<String?>,
    private val onRequestLogin: () -> Unit,
    private val chatController: ChatController,
) {

    @Composable
    fun BoxScope.Content() {
        // The feed pages itself: its refresh and next page are the view model's.
        val searchController = feedViewModel
        // With the city list loaded and no city known, the Meituan feed asks for the phone's location once.
        ShoppingInitialCityLocation(
            isLocationGranted,
            permissionState,
        )
        // Back always goes to onBack while this content is shown, whatever landing destination is
        // active.
        BackHandler(onBack = onBack)
        val landingModifier = Modifier
            .withStatusBarsPadding()
            .withNavigationBarsPadding()
        // A landing destination replaces the feed; without one, the selected product or the feed is shown.
        if (landingDestination.value == ShoppingLandingDestination.Orders) {
            // Orders and Cashback close back to Hub, and Hub closes back to Feed, so leaving takes
            // two steps.
            SavingsOrderListScreen(
                authToken,
                userId,
                { landingDestination.value = ShoppingLandingDestination.Hub },
            )
        } else if (landingDestination.value == ShoppingLandingDestination.Cashback) {
            walletScreen(
                userId,
                authToken,
                false,
                { landingDestination.value = ShoppingLandingDestination.Hub },
            )
        } else if (landingDestination.value == ShoppingLandingDestination.Hub) {
            SavingsScreen(
                userId,
                isMember,
                savingsProvider,
                { landingDestination.value = ShoppingLandingDestination.Feed },
                { first, second ->
                    landingDestination.value = ShoppingLandingDestination.Feed
                    contentHost(first, second, filterState.value)
                },
            )
        } else {
            // Reads each value once so the null check and the calls below see the same snapshot.
            val selectedFeedItemValue = selectedFeedItem
            val productStateValue = productState.value
            if (selectedFeedItemValue != null) {
                // The product's detail and its purchase (its JD authorisation among them): the product search
                // opened on that product. Closing it calls onRetry.
                ProductSearchHost(
                    "",
                    authToken,
                    onRetry,
                    onRequestLogin,
                    feedViewModel.api,
                    null,
                    false,
                    selectedFeedItemValue,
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
                    productStateValue,
                    onLocationRequest,
                    productActions::reportExposure,
                    productActions::exposeProduct,
                    onSelectionChange,
                    {
                        // Stores the current feed state before the selection callback runs, so the
                        // callback sees it.
                        selectedItemId.value = feedUiState.value
                        onSelectionChange()
                    },
                    searchController::refresh,
                    searchController::loadMore,
                    { visible -> bannerVisible.value = visible },
                    landingModifier,
                    gridState,
                    productActions::retry,
                    experts,
                    searchQuery,
                    userProfileState.value.id,
                    onItemSelected,
                    { destination -> landingDestination.value = destination },
                    { dialogVisible.value = true },
                    searchState.value.isLoading || searchState.value.isLocating,
                    searchState.value.message,
                    { selectedTab.intValue += 1 },
                    {
                        // The tab label shows only for a signed-in profile, with no header showing
                        // and no refresh running.
                        if (userProfileState.value.id.isNotEmpty() && headerVisible.value == null && !isRefreshing.value) {
                            tabLabelProvider()
                        }
                    },
                    feedLayout.value,
                    { layout -> feedLayout.value = layout },
                    onChannel = feedViewModel::selectChannel,
                    onCategory = feedViewModel::selectCategory,
                    expertsError = catalogError.value,
                )
            }
        }
        // Drawn after the feed and landing screens, so the chat fills the box above them. Closing
        // it clears the message.
        val chatMessage = errorMessage.value
        if (chatMessage != null) {
            ChatScreen(
                chatController,
                { authToken },
                onRequestLogin,
                modifier = Modifier.fillMaxSize(),
            )
            // The message waits in the chat's composer; it is not sent by itself.
            LaunchedEffect(chatMessage) { chatController.setDraftText(chatMessage) }
            BackHandler(onBack = { errorMessage.value = null })
        }
        // Dismissing from outside closes the sheet; the content closes it itself when a city is picked
        // or its close is tapped.
        if (isSheetOpen.value) {
            ShoppingCitySheet(
                onClose = { isSheetOpen.value = false },
            ) {
                // The cities' search index is built off the main thread as the sheet opens; the content
                // shows once it is there. 重试 asks for the city list again.
                if (sheetContent.value != null) ProductSearchCityContent(
                    permissionState,
                    onLocationRequest,
                    sheetState,
                    sheetContent,
                    searchState,
                    isSheetOpen,
                )()
            }
        }
        // Caller-supplied content is drawn last, above everything else.
        locationResolver()
    }
}

/**
 * The shopping feed over the home, for the signed-in [userId]: the feed of [ProductSearchApi.feed] with its channels,
 * categories, Meituan city and layout, the savings experts of [savingsApi]'s config, the product search, a product's
 * detail, the pasted JD link, the savings hub, orders and cashback. It makes every state holder the host takes.
 * [onShoppingAction] runs a savings task of the hub (skill id, prompt, the feed's filters); [onBack] leaves the feed.
 */
@Composable
internal fun ShoppingFeedHost(
    accessToken: String,
    userId: String,
    savingsApi: SavingsApi,
    onShoppingAction: (String, String, ShoppingFilters) -> Unit,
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
    // Counts the experts' 重新加载: each count loads the savings config again.
    val catalogReloads = remember { mutableIntStateOf(0) }
    val bannerVisible = remember { mutableStateOf(false) }
    val dialogVisible = remember { mutableStateOf(false) }
    val landingDestination = remember { mutableStateOf(ShoppingLandingDestination.Feed) }
    // The feed's channel, category, city and sort, as a savings task from the hub runs with them.
    val filters = remember(feedViewModel) { mutableStateOf<ShoppingFilters>(feedViewModel.uiState.value.selection) }
    val catalog = remember(userId) { mutableStateOf<SavingsConfig?>(null) }
    val catalogError = remember(userId) { mutableStateOf<String?>(null) }
    val searchQuery = remember { mutableStateOf<String?>(null) }
    val userProfile = remember(userId) { mutableStateOf(SavingsUserProfile(userId)) }
    val feedLayout = remember { mutableStateOf(ShoppingFeedLayout.Waterfall) }
    val shownFeed = remember { mutableStateOf<ShoppingFeedViewState?>(null) }
    // The feed shows no header of its own and no refresh besides its pull-to-refresh, and nothing it draws sets a
    // message for the chat over it: these stay as they start.
    val header = remember { mutableStateOf<String?>(null) }
    val isRefreshing = remember { mutableStateOf(false) }
    val chatMessage = remember { mutableStateOf<String?>(null) }
    val chatController = remember(userId) { ChatController(ChatApi(), scope, userId) }
    val isSheetOpen = remember { mutableStateOf(false) }
    val cityQuery = remember { mutableStateOf("") }
    val cityIndex = remember { mutableStateOf<ShoppingCitySheetContent>(null) }
    val feedUiState = feedViewModel.uiState.collectAsState()
    val locationState = locationStore.state.collectAsState()
    // The feed's search and a product's detail run in ProductSearchHost, which keeps its own search state.
    val productState = remember { mutableStateOf(ProductSearchState(loading = false)) }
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
    val closeSheet: () -> Unit = { isSheetOpen.value = false }
    val backAction = BackHandlerAction(
        isSheetOpen.value,
        closeSheet,
        selectedProduct,
        feedViewModel::clearSelectedProduct,
        onBack,
        searchQuery,
        landingDestination,
    )
    val openProduct: (ShoppingProduct) -> Unit = { product ->
        // The click is tracked before the product opens.
        PageTracker.trackClick("shopping.feed.product", "shopping.detail")
        feedViewModel.selectProduct(product)
    }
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
            bannerVisible,
            dialogVisible,
            landingDestination,
            filters,
            catalog,
            searchQuery,
            userProfile,
            feedLayout,
            shownFeed,
            header,
            isRefreshing,
            chatMessage,
            isSheetOpen,
            cityQuery,
            cityIndex,
            feedUiState,
            locationState,
            productState,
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
            // Closes the product's detail.
            feedViewModel::clearSelectedProduct,
            // The feed's selection changed: the filters follow it.
            { filters.value = feedViewModel.uiState.value.selection },
            closeSheet,
            openProduct,
            // Nothing over the feed resolves a location besides its own city lookup, and its channels take no
            // label of the caller's: both slots stay empty.
            {},
            {},
            onShoppingAction,
            isMeituan,
            // As the drawer's savings row opens the hub: the hub looks the same to members and non-members.
            false,
            catalogError,
            onRequestLogin,
            chatController,
        )
        with(host) { Content() }
        // The searched keyword's products with their platform and sort filters; closing it returns to the feed.
        val query = searchQuery.value
        if (query != null && selectedProduct == null) {
            ProductSearchHost(
                keyword = query,
                accessToken = accessToken,
                onDismiss = { searchQuery.value = null },
                onAuthRequired = onRequestLogin,
                host = feedViewModel.api,
            )
        }
        // The pasted JD product link (the top bar's 剪切板链接): its product opens as a feed product does.
        if (dialogVisible.value) {
            JdProductLinkDialog(
                accessToken,
                feedViewModel.api,
                { dialogVisible.value = false },
                onRequestLogin,
                { linked ->
                    dialogVisible.value = false
                    productActions.exposeProduct(linked.product)
                    openProduct(linked.product)
                },
            )
        }
    }
}
