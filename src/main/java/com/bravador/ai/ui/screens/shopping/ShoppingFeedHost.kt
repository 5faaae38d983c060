package com.bravador.ai.ui.screens.shopping

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.bravador.ai.chat.ChatScreen
import com.bravador.ai.savings.SavingsApi
import com.bravador.ai.savings.SavingsConfig
import com.bravador.ai.savings.SavingsOrdersContent
import com.bravador.ai.savings.SavingsScreen
import com.bravador.ai.savings.SavingsUserProfile
import com.bravador.ai.shopping.ProductActions
import com.bravador.ai.shopping.ProductSearchState
import com.bravador.ai.shopping.ShoppingExpert
import com.bravador.ai.shopping.ShoppingExpertEntry
import com.bravador.ai.shopping.ShoppingFeedLayout
import com.bravador.ai.shopping.ShoppingFeedLocationState
import com.bravador.ai.shopping.ShoppingFeedLocationStore
import com.bravador.ai.shopping.ShoppingFeedViewModel
import com.bravador.ai.shopping.ShoppingFeedViewState
import com.bravador.ai.shopping.ShoppingProduct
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
    private val sheetState: MutableState<SheetValue>,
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
) {

    @Composable
    fun BoxScope.Content() {
        val searchController = feedViewModel.productSearchController
        // The third argument is true only when the location search state already has at least one
        // filter.
        ShoppingInitialCityLocation(
            permissionState,
            isLocationGranted,
            searchState.value.filters.isNotEmpty(),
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
            SavingsOrdersContent(
                userId,
                authToken,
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
                    onLocationRequest()
                },
            )
        } else {
            // Reads each value once so the null check and the calls below see the same snapshot.
            val selectedFeedItemValue = selectedFeedItem
            val productStateValue = productState.value
            if (selectedFeedItemValue != null) {
                // Experts are available only when the product state's selected tab matches this
                // item's id.
                val expertAvailability = productStateValue.selectedTab == selectedFeedItemValue.id
                // The third argument is true only when nothing is selected and there is no
                // sign-in, loading or pending step.
                ProductDetailContent(
                    selectedFeedItemValue,
                    expertAvailability,
                    productStateValue.selectedTab == null &&
                        !productStateValue.authRequired &&
                        !productStateValue.loading &&
                        !productStateValue.pending,
                    onRetry,
                    { feedViewModel.selectProduct(selectedFeedItemValue) },
                    productStateValue.error,
                    productStateValue.authRequired,
                    {
                        // Clears the selection before retrying, so the retry runs with no product
                        // selected.
                        feedViewModel.clearSelectedProduct()
                        onRetry()
                    },
                    Modifier.navigationBarsPadding(),
                    onEvent = { event ->
                        feedViewModel.onProductEvent(selectedFeedItemValue, event)
                    },
                )
                // Drawn next to the detail view and given the product state's auth URL.
                JdPurchaseAuthorizationPrompt(
                    productStateValue.authUrl,
                    searchController,
                )
            } else {
                val savingsConfig = savingsSections.value
                // Features are collected group by group before each section's own items, then matched to experts by id.
                val experts = remember(savingsConfig) {
                    val features = savingsConfig?.sections.orEmpty().flatMap { section ->
                        section.groups.flatMap { group -> group.items + listOfNotNull(group.featured) } +
                            section.items + listOfNotNull(section.featured)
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
                    searchQuery.value,
                    userProfileState.value.id,
                    onItemSelected,
                    { destination -> landingDestination.value = destination },
                    { dialogVisible.value = true },
                    searchState.value.loading,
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
                )
            }
        }
        // Drawn after the feed and landing screens, so the chat fills the box above them. Closing
        // it clears the message.
        val chatMessage = errorMessage.value
        if (chatMessage != null) {
            ChatScreen(
                chatMessage,
                showHeader = false,
                onClose = { errorMessage.value = null },
                autoSend = false,
                modifier = Modifier.fillMaxSize(),
            )
        }
        // Dismissing from outside only closes the sheet. The content's own dismiss also calls
        // onDismissSheet.
        if (isSheetOpen.value) {
            ShoppingCitySheet(
                onDismiss = { isSheetOpen.value = false },
            ) {
                ProductSearchCityContent(
                    permissionState,
                    searchState.value,
                    sheetState,
                    sheetContent,
                    onDismiss = {
                        isSheetOpen.value = false
                        onDismissSheet()
                    },
                )
            }
        }
        // Caller-supplied content is drawn last, above everything else.
        locationResolver()
    }
}
