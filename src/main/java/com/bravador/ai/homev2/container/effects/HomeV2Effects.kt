/*
 * Composable glue for the home v2 screen: each effect function unpacks MutableState holders from
 * grouped state objects and hands them to a suspend helper inside LaunchedEffect. The effect keys
 * decide when a run is cancelled and relaunched, so they control how often browser persistence,
 * restore, sync, history search, marketing and promotion logic run. Holders are passed as objects
 * rather than values, so the helpers can read or write the shared screen state. The two remember
 * factories build the runtime graph once per key set: APIs, then registry, then input state, then
 * ports, then controller, then input component, plus the derived drawer geometry.
 */
package com.bravador.ai.homev2.container.effects

import android.content.Context
import android.content.SharedPreferences
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.bravador.ai.HomeBrowserRepositories
import com.bravador.ai.HomeWebBrowserRecreationState
import com.bravador.ai.auth.SuspendCall
import com.bravador.ai.browser.data.BrowserSyncTrigger
import com.bravador.ai.browser.data.BrowserSyncDataType
import com.bravador.ai.browser.diagnostics.TabDiagnosticTicket
import com.bravador.ai.chat.ChatApi
import com.bravador.ai.chat.ChatHostInitialState
import com.bravador.ai.chat.ChatHostRegistry
import com.bravador.ai.chat.findActivity
import com.bravador.ai.chat.rememberChatHostRegistry
import com.bravador.ai.chat.skills.ChatSkillsApi
import com.bravador.ai.home.HomeWebBrowserState
import com.bravador.ai.home.HomeWhatsNewPreferences
import com.bravador.ai.home.MeituanCouponGuidePrefs
import com.bravador.ai.home.marketing.MarketingPopupCoordinator
import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort
import com.bravador.ai.homev2.adapters.chat.HomeV2LiveChatPort
import com.bravador.ai.homev2.contracts.HomeV2InputMode
import com.bravador.ai.homev2.controller.HomeV2Controller
import com.bravador.ai.homev2.input.HomeV2InputSnapshot
import com.bravador.ai.homev2.input.HomeV2InputState
import com.bravador.ai.homev2.input.HomeV2LiveInputComponent
import com.bravador.ai.promotion.MobilePromotionRewardCoordinator
import com.bravador.ai.referral.ReferralTracker
import app.state2.BrowserStateHolder
import homestate.HomeChatState
import homestate.HomeDrawerState
import homestate.HomeGuideState
import homestate.HomeOverlayState
import homestate.HomePopupState
import app.state2.HomeScreenState
import homestate.HomeSheetState
import homestate.HomeV2SearchState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import retention.PageQuestionRetention

@Composable
internal fun HomeV2BrowserPageMeasurementEffect(
    current: Boolean,
    pageUrl: String,
    pageKey: String
) {
    // Returning early drops the effects below from composition, so when current turns false any
    // running measurement coroutine is cancelled; it starts again when current returns to true.
    if (!current) return
    // A new URL or key cancels the previous measurement and starts a fresh one.
    LaunchedEffect(pageUrl, pageKey) {
        measureBrowserPage(pageUrl, pageKey)
    }
    DisposableEffect(Unit) {
        onDispose { }
    }
}

@Composable
internal fun HomeV2BrowserPersistEffects(
    browserAuthUserId: String,
    browserRepositories: HomeBrowserRepositories,
    browserPreferences: SharedPreferences,
    snapshot: BrowserStateHolder,
    webBrowserState: HomeWebBrowserState,
    webBrowserSearchHistory: List<String>,
    webBrowserDeletedSearchHistory: List<String>,
    scheduleBrowserPushNudge: (String) -> Unit,
    browserLastSyncAt: Long,
    tabDiagnosticTicket: TabDiagnosticTicket
) {
    // The holders are passed whole so the helper sees later writes, while
    // visibleSnapshotState.value is read here as a key so that each change of the visible snapshot
    // restarts persistence.
    val visibleSnapshotState = snapshot.visibleState
    val tabGeneration = snapshot.savingState
    val openTabs = browserRepositories.openTabs
    // Parameters that are not keys, such as browserLastSyncAt and tabDiagnosticTicket, are
    // captured when the effect launches; a newer value reaches the helper only after one of these
    // keys changes.
    LaunchedEffect(
        browserAuthUserId,
        openTabs,
        webBrowserState,
        visibleSnapshotState.value
    ) {
        persistBrowserState(
            webBrowserState,
            browserRepositories,
            tabDiagnosticTicket,
            browserLastSyncAt,
            scheduleBrowserPushNudge,
            visibleSnapshotState,
            tabGeneration,
            browserAuthUserId
        )
    }
    // Keys are compared with equals, so the list is re-encoded and stored only when its contents
    // change; apply() commits to disk asynchronously.
    LaunchedEffect(browserPreferences, webBrowserSearchHistory) {
        browserPreferences.edit().putString(
            BrowserSearchHistoryStore.HISTORY_KEY,
            BrowserSearchHistoryStore.encodeHistory(webBrowserSearchHistory)
        ).apply()
    }
    // The deleted list is stored under its own key, so the two histories are written independently
    // of each other.
    LaunchedEffect(browserPreferences, webBrowserDeletedSearchHistory) {
        browserPreferences.edit().putString(
            BrowserSearchHistoryStore.DELETED_HISTORY_KEY,
            BrowserSearchHistoryStore.encodeHistory(webBrowserDeletedSearchHistory)
        ).apply()
    }
}

@Composable
internal fun HomeV2BrowserRestoreEffects(
    browserAuthUserId: String,
    browserRepositories: HomeBrowserRepositories,
    browserPreferences: SharedPreferences,
    browserPort: HomeV2LiveBrowserPort,
    homeWebBrowserRecreationState: HomeWebBrowserRecreationState,
    snapshot: BrowserStateHolder,
    webBrowserState: HomeWebBrowserState
) {
    val visibleSnapshotState = snapshot.visibleState
    val tabGeneration = snapshot.savingState
    val openTabs = browserRepositories.openTabs
    // Restore runs again whenever the signed-in user or the open-tabs repository instance changes,
    // cancelling any restore still in progress.
    LaunchedEffect(browserAuthUserId, openTabs) {
        restoreBrowserState(
            browserAuthUserId,
            browserRepositories,
            browserPort,
            browserPreferences,
            homeWebBrowserRecreationState,
            visibleSnapshotState,
            tabGeneration
        )
    }
    // selectedTab() is read during composition; its isNewTab flag is null when no tab is selected,
    // so moving between no tab and a tab also restarts the effect below.
    val activeTab = webBrowserState.selectedTab()
    // Recording the restored tab restarts whenever the visible snapshot, the user, the selected
    // tab's new-tab status or the recreation state changes.
    LaunchedEffect(
        browserAuthUserId,
        visibleSnapshotState.value,
        activeTab?.isNewTab,
        homeWebBrowserRecreationState
    ) {
        webBrowserState.recordRestoredTab(
            homeWebBrowserRecreationState,
            browserAuthUserId,
            visibleSnapshotState
        )
    }
}

@Composable
internal fun HomeV2BrowserSyncEffects(
    syncAccessToken: String,
    browserAuthUserId: String,
    browserRepositories: HomeBrowserRepositories,
    authIsLoggedIn: Boolean,
    initialBrowserSyncTrigger: BrowserSyncTrigger,
    browserSyncActions: HomeV2BrowserSyncActions,
    browserInitialSyncStartedState: MutableState<Boolean>
) {
    val browserSyncScheduler = browserRepositories.syncScheduler
    // The constant true key never changes, so restarts come only from the token, user, login flag,
    // trigger and scheduler keys.
    LaunchedEffect(
        true,
        syncAccessToken,
        browserAuthUserId,
        authIsLoggedIn,
        initialBrowserSyncTrigger,
        browserSyncScheduler
    ) {
        // The flag lives in caller-owned state, so once it is set, later key changes skip this
        // block. Example: logged in with a blank token returns without setting it; when the token
        // becomes non-blank the effect restarts and the sync starts.
        if (browserInitialSyncStartedState.value || !authIsLoggedIn || syncAccessToken.isBlank()) {
            return@LaunchedEffect
        }
        // The flag is set before the sync launches, so a restart that arrives during the launch
        // cannot start a second initial sync.
        browserInitialSyncStartedState.value = true
        browserSyncActions.launchBrowserSync(initialBrowserSyncTrigger)
    }
    LaunchedEffect(
        true,
        syncAccessToken,
        browserAuthUserId,
        browserSyncScheduler
    ) {
        // Device registration depends only on a non-blank token and does not check authIsLoggedIn;
        // it repeats on every change of token, user or scheduler.
        if (syncAccessToken.isNotBlank()) {
            browserSyncActions.registerDevice()
        }
    }
    LaunchedEffect(
        true,
        syncAccessToken,
        browserAuthUserId,
        authIsLoggedIn,
        browserSyncScheduler
    ) {
        // The Sessions push nudge needs both a login and a non-blank token, and it is scheduled
        // again each time one of the keys changes.
        if (authIsLoggedIn && syncAccessToken.isNotBlank()) {
            browserSyncActions.scheduleBrowserPushNudge(BrowserSyncDataType.Sessions)
        }
    }
}

@Composable
internal fun HomeV2HistorySearchEffect(
    state: HomeScreenState,
    historySearchState: HomeV2SearchState,
    chatRepository: ChatHostRegistry,
    accessToken: String,
    onRequestLogin: () -> Unit
) {
    val uiState = state.uiState
    val query = historySearchState.query
    val loading = historySearchState.loading
    val results = historySearchState.results
    val error = historySearchState.error
    val matches = historySearchState.matches
    // Entering or leaving the search route, editing the query or receiving new results cancels the
    // current filter pass and starts another with the latest values.
    LaunchedEffect(
        uiState.value.isSearchRoute,
        query.value,
        results.value
    ) {
        // loading, error and matches are passed as holders so the helper can update them;
        // accessToken and onRequestLogin are the values captured at launch.
        filterSearchHistory(
            chatRepository,
            accessToken,
            onRequestLogin,
            uiState,
            query,
            loading,
            error,
            matches
        )
    }
}

@Composable
internal fun HomeV2MarketingResolutionEffect(
    marketingPopupCoordinator: MarketingPopupCoordinator,
    marketingPopupReferralReady: Boolean,
    context: Context,
    popupState: HomePopupState
) {
    val pendingMarketingPopup = popupState.pendingMarketingPopup
    val marketingPopupVisible = popupState.marketingPopupVisible
    val isResolvingMarketingPopup = popupState.isResolvingMarketingPopup
    // Only the coordinator and the referral-ready flag restart resolution; a new context alone
    // does not relaunch it.
    LaunchedEffect(marketingPopupCoordinator, marketingPopupReferralReady) {
        resolveMarketingPopup(
            marketingPopupReferralReady,
            marketingPopupCoordinator,
            context,
            pendingMarketingPopup,
            marketingPopupVisible,
            isResolvingMarketingPopup
        )
    }
}

@Composable
internal fun HomeV2PageMeasurementEffects(pageMeasurement: HomeScreenState) {
    val uiState = pageMeasurement.uiState
    val measuredPage = pageMeasurement.pageMeasurement
    // The Unit key runs the measurement once each time this composable enters composition.
    LaunchedEffect(Unit) {
        measureHomePage(uiState, measuredPage)
    }
    DisposableEffect(Unit) {
        onDispose { }
    }
}

@Composable
internal fun HomeV2PromotionEffects(
    userId: String,
    accessToken: String,
    homeVisible: Boolean,
    whatsNewDialogStore: HomeWhatsNewPreferences,
    dailyMeituanCouponGuideStore: MeituanCouponGuidePrefs,
    mobilePromotionRewardCoordinator: MobilePromotionRewardCoordinator,
    popupState: HomePopupState,
    guideState: HomeGuideState,
    homeScreenState: HomeScreenState,
    chatState: HomeChatState,
    overlayState: HomeOverlayState,
    historySearchState: HomeV2SearchState,
    sheetState: HomeSheetState
) {
    val whatsNewVisible = popupState.whatsNewVisible
    val whatsNewChecked = popupState.whatsNewChecked
    val marketingPopupVisible = popupState.marketingPopupVisible
    val couponGuideVisible = popupState.couponGuideVisible
    val pendingMarketingPopup = popupState.pendingMarketingPopup
    val isResolvingMarketingPopup = popupState.isResolvingMarketingPopup
    val marketingPopupId = popupState.marketingPopupId
    val promotionRefreshVersion = popupState.promotionRefreshVersion
    val meituanGuideVisible = guideState.meituanGuideVisible
    val meituanGuideChecked = guideState.meituanGuideChecked
    val uiState = homeScreenState.uiState
    val activeTitle = homeScreenState.activeTitle
    val modelSheetMode = chatState.modelSheetMode
    val modelSheetVisible = chatState.modelSheetVisible
    val chatSession = chatState.session
    val overlayVisible = overlayState.overlayVisible
    val imagePreview = historySearchState.imagePreview
    val sheetVisible = sheetState.sheetVisible
    // collectAsState subscribes to the ReferralTracker flows, so each emission recomposes this
    // function and can flip localPromotionRewardEnabled, which is a key of two effects below.
    val ownerReferralEligibility by ReferralTracker.state.collectAsState()
    val localPromotionState by ReferralTracker.pending.collectAsState()
    val localPromotionReferralLoaded by ReferralTracker.loaded.collectAsState()
    val localPromotionReferralRefreshing by ReferralTracker.refreshing.collectAsState()
    // A pending referral is any non-null pending value.
    val hasPendingReferral = localPromotionState != null
    val referralSyncActive = (localPromotionReferralLoaded || localPromotionReferralRefreshing) &&
        ReferralTracker.isReady()
    // Both ids must be non-blank. Example: userId "u1" with a token and a null eligibility gives
    // null != true, so the result is enabled; if the eligibility matches, it stays enabled only
    // while a referral is pending or the referral sync is active.
    val localPromotionRewardEnabled = userId.isNotBlank() &&
        accessToken.isNotBlank() &&
        (ownerReferralEligibility?.matches(userId, accessToken, "https://web.app.example") != true ||
            hasPendingReferral ||
            referralSyncActive)
    // The what's-new check runs again only when the token or the store changes.
    LaunchedEffect(true, accessToken, whatsNewDialogStore) {
        showWhatsNew(
            accessToken,
            whatsNewDialogStore,
            whatsNewVisible,
            whatsNewChecked
        )
    }
    // Incrementing promotionRefreshVersion reruns the promotion fetch even when the user and token
    // stay the same.
    LaunchedEffect(
        true,
        userId,
        accessToken,
        promotionRefreshVersion.value,
        localPromotionRewardEnabled,
        mobilePromotionRewardCoordinator
    ) {
        runPromotion(
            accessToken,
            userId,
            mobilePromotionRewardCoordinator,
            dailyMeituanCouponGuideStore,
            meituanGuideVisible,
            couponGuideVisible,
            meituanGuideChecked,
            marketingPopupVisible
        )
    }
    // Every popup, sheet, overlay and UI value is a key, so any change to visibility or navigation
    // cancels an in-flight claim and restarts it; claimPromotion receives the holders themselves
    // to read their current values.
    LaunchedEffect(
        true,
        userId,
        accessToken,
        uiState.value,
        homeVisible,
        modelSheetMode.value,
        modelSheetVisible.value,
        overlayVisible.value,
        chatSession.value,
        activeTitle.value,
        imagePreview.value,
        whatsNewVisible.value,
        whatsNewChecked.value,
        marketingPopupVisible.value,
        sheetVisible.value,
        pendingMarketingPopup.value,
        isResolvingMarketingPopup.value,
        marketingPopupId.value,
        couponGuideVisible.value,
        meituanGuideVisible.value,
        promotionRefreshVersion.value,
        localPromotionRewardEnabled,
        dailyMeituanCouponGuideStore,
        mobilePromotionRewardCoordinator
    ) {
        claimPromotion(
            accessToken,
            localPromotionRewardEnabled,
            dailyMeituanCouponGuideStore,
            homeVisible,
            mobilePromotionRewardCoordinator,
            userId,
            marketingPopupVisible,
            couponGuideVisible,
            promotionRefreshVersion,
            meituanGuideVisible,
            isResolvingMarketingPopup,
            whatsNewChecked,
            whatsNewVisible,
            sheetVisible,
            pendingMarketingPopup,
            marketingPopupId,
            uiState,
            modelSheetMode,
            modelSheetVisible,
            overlayVisible,
            chatSession,
            activeTitle,
            imagePreview
        )
    }
}

@Composable
internal fun rememberHomeV2ContentRuntime(
    context: Context,
    rootView: View,
    scope: CoroutineScope,
    tokenRefreshHandler: SuspendCall,
    userId: String,
    accessToken: String,
    onRequestLogin: () -> Unit
): HomeV2ContentRuntime {
    // Both APIs are rebuilt only when the token refresh handler changes; the registry below is
    // built from them.
    val chatApi = remember(tokenRefreshHandler) { ChatApi(tokenRefreshHandler = tokenRefreshHandler) }
    val skillsApi = remember(tokenRefreshHandler) { ChatSkillsApi(tokenRefreshHandler = tokenRefreshHandler) }
    val repositories = rememberChatHostRegistry(chatApi, skillsApi, ChatHostInitialState())
    // rememberUpdatedState lets the chat port lambdas read the newest token and login callback
    // without rebuilding the port.
    val latestAccessToken = rememberUpdatedState(accessToken)
    val latestOnAuthRequired = rememberUpdatedState(onRequestLogin)
    // The draft is stored per user, so switching accounts reads and writes a different preference
    // key.
    val userScopedKey = "home_v2_draft_$userId"
    // Input state is rebuilt per user and restored from the draft and default model in the
    // "bravador_chat" preferences; a missing or null value falls back to "" for the draft and
    // "Default" for the model.
    val inputState = remember(userId, true) {
        val state = HomeV2InputState()
        val prefs = context.getSharedPreferences("bravador_chat", Context.MODE_PRIVATE)
        val defaultModel = prefs.getString("default_model", "Default") ?: "Default"
        val draft = prefs.getString(userScopedKey, "") ?: ""
        state.restore(HomeV2InputSnapshot(text = draft, modelLabel = defaultModel))
        state
    }
    // The context is handed over as a lambda, so the port obtains it when it needs it.
    val browserPort = remember(userId, true) { HomeV2LiveBrowserPort { context } }
    // The page question retention lives in the hosting activity's ViewModel store, if there is one.
    val modelRetention = remember(context) {
        // If the context does not resolve to a ViewModelStoreOwner, this is null and the fallback
        // below is used.
        val owner = findActivity(context) as? ViewModelStoreOwner
        owner?.let { ViewModelProvider(it).get(HomeV2PageQuestionRetention::class.java) }
    }
    val pageQuestionRetention = remember(modelRetention, userId, true) {
        // A retention created here is held only by this remember, so it does not survive the
        // activity being recreated, unlike one obtained from the ViewModel.
        modelRetention?.forAccount(userId, true) ?: PageQuestionRetention()
    }
    // Rebuilding the port when the input state, registry or retention changes keeps it tied to the
    // current user's objects; the keyboard is hidden through the root view's window token.
    val chatPort = remember(inputState, repositories, pageQuestionRetention) {
        HomeV2LiveChatPort(
            repository = repositories,
            coroutineScope = scope,
            authAccessToken = { latestAccessToken.value },
            onAuthRequired = { latestOnAuthRequired.value() },
            pageQuestionRetention = pageQuestionRetention,
            hideKeyboard = {
                val inputMethodManager = context.getSystemService(InputMethodManager::class.java)
                inputMethodManager?.hideSoftInputFromWindow(rootView.windowToken, 0)
            }
        )
    }
    val controller = remember(inputState, browserPort, chatPort) {
        val prefs = context.getSharedPreferences("bravador_chat", Context.MODE_PRIVATE)
        // Reading through prefs.all with a safe cast means a stored value that is not a Boolean
        // becomes false, where getBoolean would throw.
        val webModeEnabled = prefs.all["chat_composer_web_browse_mode_enabled"] as? Boolean ?: false
        HomeV2Controller(
            inputState,
            browserPort,
            chatPort,
            scope,
            if (webModeEnabled) HomeV2InputMode.Web else HomeV2InputMode.Chat,
            { mode ->
                prefs.edit()
                    .putBoolean("chat_composer_web_browse_mode_enabled", mode == HomeV2InputMode.Web)
                    .apply()
            },
            pageQuestionRetention = pageQuestionRetention
        )
    }
    val ownedScope = remember(inputState) {
        // The SupervisorJob is a child of the parent scope's Job, so cancelling the parent cancels
        // it, while a failing child does not cancel its siblings; if the parent has no Job it
        // becomes a root job.
        CoroutineScope(scope.coroutineContext + SupervisorJob(scope.coroutineContext[Job]))
    }
    // The input component is rebuilt whenever the controller changes, and it shares the input
    // state and ownedScope created above.
    val input = remember(controller) { HomeV2LiveInputComponent(inputState, controller, chatApi, ownedScope) }
    return HomeV2ContentRuntime(chatApi, skillsApi, repositories, inputState, browserPort, chatPort, controller, ownedScope, input, userScopedKey)
}

@Composable
internal fun rememberHomeV2DrawerGeometry(
    drawerWidthPx: Float,
    navigationState: HomeScreenState,
    drawerState: HomeDrawerState
): HomeV2DrawerGeometry {
    val uiState = navigationState.uiState
    val drawerOpen = drawerState.drawerOpen
    // The translation starts at minus the drawer width, and a new width recreates it, resetting it
    // to that start value.
    val drawerTranslationXPx = remember(drawerWidthPx) { mutableStateOf(-drawerWidthPx) }
    // Example: width 300 and translation -300 give 600; translation 0 gives 300.
    val backContextCollapseDistance = remember(drawerWidthPx) { derivedStateOf { drawerWidthPx - drawerTranslationXPx.value } }
    val detachOffsetPx = remember(drawerWidthPx) { derivedStateOf { drawerWidthPx - drawerTranslationXPx.value } }
    val cardLeadingX = remember(drawerWidthPx) { derivedStateOf {

        drawerWidthPx - drawerTranslationXPx.value
    } }
    // Both states mirror the distance unchanged.
    val cardCollapsed = remember(backContextCollapseDistance) { derivedStateOf { backContextCollapseDistance.value } }
    val cardStackVisible = remember(backContextCollapseDistance) { derivedStateOf { backContextCollapseDistance.value } }
    // derivedStateOf also tracks uiState, so leaving or entering the search route updates this
    // without recreating it; != true treats anything other than true as off.
    val contentVisible = remember(backContextCollapseDistance) { derivedStateOf { backContextCollapseDistance.value > 0f && uiState.value.isSearchRoute != true } }
    // On the search route the value is pinned to 0; otherwise it follows the distance.
    val closestResultIndex = remember(backContextCollapseDistance) { derivedStateOf { if (uiState.value.isSearchRoute == true) 0f else backContextCollapseDistance.value } }
    // True only when the distance is zero or less and the screen is not on the search route, which
    // is the opposite condition to contentVisible except that both are false on the search route.
    val autoRun = remember(backContextCollapseDistance) { derivedStateOf { backContextCollapseDistance.value <= 0f && uiState.value.isSearchRoute != true } }
    // Same as contentVisible, but it also requires drawerOpen, which it tracks as a state read.
    val contentVisible2 = remember(backContextCollapseDistance) { derivedStateOf { backContextCollapseDistance.value > 0f && drawerOpen.value && uiState.value.isSearchRoute != true } }
    return HomeV2DrawerGeometry(drawerTranslationXPx, backContextCollapseDistance, detachOffsetPx, cardLeadingX, cardCollapsed, cardStackVisible, contentVisible, closestResultIndex, autoRun, contentVisible2)
}
