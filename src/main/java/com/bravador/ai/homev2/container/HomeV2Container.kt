package com.bravador.ai.homev2.container

import com.bravador.ai.ExternalWebIntentRequest
import androidx.compose.runtime.MutableState
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.ViewModelStoreOwner
import app.home.state.BrowserAction
import app.home.state.ChatAction
import app.home.state.SourceStore
import app.state2.ChoiceState
import app.state2.DailySignInStateHolder
import app.state2.HomeScreenState
import app.state2.ListState
import app.state2.ProfileState
import app.state2.SearchState
import app.state2.StateFlagsHolder
import com.bravador.ai.AppDispatchers
import com.bravador.ai.HomeWebBrowserRecreationState
import com.bravador.ai.HomeWebBrowserScreen
import com.bravador.ai.home.HomeWebBrowserSearchSuggestion
import com.bravador.ai.loadHomeWebBrowserSearchSuggestions
import com.bravador.ai.SettingsProfilePage
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.analyze.PageTracker
import com.bravador.ai.auth.SessionTokenRefresher
import com.bravador.ai.auth.TokenRefreshHandler
import com.bravador.ai.browser.data.BrowserSyncTrigger
import com.bravador.ai.browser.localhtml.LocalHtmlStore
import com.bravador.ai.chat.ChatApi
import com.bravador.ai.chat.ChatCallbackAdapter
import com.bravador.ai.chat.VideoSearchBrowserRoute
import com.bravador.ai.chat.VideoSearchIntent
import com.bravador.ai.chat.ChatImagePreviewState
import com.bravador.ai.chat.ChatReference
import com.bravador.ai.chat.ChatSession
import com.bravador.ai.chat.ChatSessionRestorationState
import com.bravador.ai.chat.ChatController
import com.bravador.ai.chat.ChatScreen
import com.bravador.ai.chat.ChatFontSizePreference
import com.bravador.ai.deeplink.ExternalDeepLinkAction
import com.bravador.ai.deeplink.ExternalDeepLinkActionKind
import com.bravador.ai.referral.CouponReferralWebNavigation
import com.bravador.ai.savings.SavingsApi
import com.bravador.ai.savings.SavingsScreen
import com.bravador.ai.wallet.walletScreen
import com.bravador.ai.home.AnimatedOffsetState
import com.bravador.ai.home.AppearanceMode
import com.bravador.ai.home.HomeTabDefaults
import com.bravador.ai.home.HomeUiState
import com.bravador.ai.chat.ChatMode
import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort
import com.bravador.ai.homev2.adapters.chat.HomeV2LiveChatPort
import com.bravador.ai.homev2.container.actions.HomeBrowserActions
import com.bravador.ai.homev2.container.actions.HomeV2AccountActions
import com.bravador.ai.homev2.container.actions.HomeV2DrawerActions
import com.bravador.ai.homev2.container.actions.HomeV2NoticeActions
import com.bravador.ai.chat.ChatImagePhotoLibrarySaver
import com.bravador.ai.home.webbrowser.HomeWebBrowserDirectMediaRoute
import com.bravador.ai.home.webbrowser.HomeWebBrowserSettingsStore
import com.bravador.ai.home.webbrowser.HomeWebBrowserVideoPlayer
import com.bravador.ai.member.MemberApi
import com.bravador.ai.signin.DailySignInApi
import com.bravador.ai.homev2.container.actions.SettingsNavigator
import com.bravador.ai.homev2.container.actions.SheetChatActions
import com.bravador.ai.home.HomeWebBrowserState
import com.bravador.ai.homev2.container.effects.HomeV2BrowserRestoreTask
import com.bravador.ai.homev2.container.effects.HomeV2BrowserSyncActions
import com.bravador.ai.homev2.container.effects.HomeV2PageQuestionRetention
import com.bravador.ai.homev2.container.effects.browserInitialSyncEffect
import com.bravador.ai.homev2.container.effects.browserPollSyncEffect
import com.bravador.ai.homev2.container.presentation.DrawerClickAction
import com.bravador.ai.homev2.container.presentation.HomeV2DrawerPresentation
import com.bravador.ai.homev2.container.presentation.HomeV2MultiChatOverlays
import com.bravador.ai.homev2.container.presentation.HomeV2HistorySearchOverlay
import com.bravador.ai.homev2.container.effects.historySearchEffect
import com.bravador.ai.homev2.container.effects.persistWebBrowserSession
import com.bravador.ai.chat.ChatHistorySearchUiState
import com.bravador.ai.home.buildSessionItems
import com.bravador.ai.chat.multichat.MultiChatModelSheetMode
import com.bravador.ai.homev2.container.presentation.collectReferralNavigation
import com.bravador.ai.homev2.container.presentation.InboxDialogContent
import com.bravador.ai.homev2.container.presentation.InboxState
import com.bravador.ai.homev2.container.presentation.startInboxPolling
import com.bravador.ai.inbox.InboxApi
import com.bravador.ai.inbox.InboxStore
import com.bravador.ai.homev2.container.presentation.renderPromotionOverlays
import com.bravador.ai.homev2.contracts.HomeV2InputMode
import com.bravador.ai.homev2.controller.HomeV2Controller
import com.bravador.ai.homev2.input.BrowserNavAction
import com.bravador.ai.homev2.input.HomeV2LiveInputComponent
import com.bravador.ai.homev2.input.HomeV2ShoppingFeedAction
import com.bravador.ai.ui.screens.shopping.ShoppingFeedHost
import com.bravador.ai.homev2.input.rememberHomeV2AttachmentRow
import com.bravador.ai.chat.ChatComposerPlusSheetAction
import com.bravador.ai.chat.ChatRuntimeSkill
import com.bravador.ai.chat.SkillIdResolver
import com.bravador.ai.homev2.input.HomeV2InputState
import com.bravador.ai.review.AppReviewHost
import com.bravador.ai.ui.screens.member.MemberUsageHubTab
import com.bravador.ai.upgrade.AppUpgradeUiState
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import com.bravador.ai.user.UserInfoApi
import com.bravador.ai.user.UserProfile

/**
 * The home destination for a signed-in session. It takes the session, its token refreshers, the
 * shell's settings and the pending deep-link action, and gives back changes through the callbacks.
 *
 * It builds the dual-mode home: the input state, the chat port (one ChatController per chat over
 * ChatApi), the browser port, and the HomeV2Controller that switches between a chat and a web tab.
 * The start mode is the last one used (prefs bravador_chat, chat_composer_web_browse_mode_enabled).
 * The composed surface (HomeV2SurfaceContent, HomeV2RootContent) is not in the build yet; until it
 * is, this draws the mode switch, the shown chat's ChatScreen or tab (its page: HomeWebBrowserScreen) with the address bar over the controller, with the
 * drawer's history list, the "+" sheet, the preview layers, the benefits card's member rows and the launch popups.
 */
@Composable
internal fun HomeV2Container(
    userId: String,
    accessToken: String,
    syncAccessToken: String,
    sessionTokenRefresher: SessionTokenRefresher,
    tokenRefreshHandler: TokenRefreshHandler,
    browserSyncTrigger: BrowserSyncTrigger,
    webBrowserRecreationState: HomeWebBrowserRecreationState,
    isDarkMode: Boolean,
    appearanceMode: AppearanceMode,
    chatFontSizePreference: ChatFontSizePreference,
    homeSectionIndex: Int,
    homeTabIndex: Int,
    upgradeState: AppUpgradeUiState,
    pendingExternalDeepLinkAction: ExternalDeepLinkAction?,
    onUpgradeStateChange: (AppUpgradeUiState) -> Unit,
    onExternalDeepLinkActionConsumed: (String) -> Unit,
    onAppearanceModeChange: (AppearanceMode) -> Unit,
    onChatFontSizeChange: (ChatFontSizePreference) -> Unit,
    onOpenDebugScreen: () -> Unit,
    onSignOut: () -> Unit,
    onUpgradeRequest: (Any?) -> Unit,
    // MainActivity's picture-in-picture flag: the direct-media player's onActiveChange (HomeWebBrowserVideoPlayer),
    // drawn over the home while a page's media route (a tab's video or audio download) is open.
    onHomeVideoPlayerActiveChange: (Boolean) -> Unit,
    // MainAppContent's pending web address from another app (VIEW or shared text); cleared once opened here.
    pendingExternalWebIntent: MutableState<ExternalWebIntentRequest?>,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The ports read the newest token and sign-out without being rebuilt on every change.
    val latestAccessToken = rememberUpdatedState(accessToken)
    val latestOnSignOut = rememberUpdatedState(onSignOut)
    val chatApi = remember(sessionTokenRefresher) { ChatApi(tokenRefreshHandler = sessionTokenRefresher) }
    // The page-question store lives in the activity's ViewModel store, per account.
    val activity = LocalActivity.current
    val pageQuestionSessions = remember(activity, userId) {
        (activity as? ViewModelStoreOwner)
            ?.let { ViewModelProvider(it)[HomeV2PageQuestionRetention::class.java].forAccount(userId, false) }
            ?: SourceStore()
    }
    val inputState = remember(userId) { HomeV2InputState() }
    val chatPort = remember(userId, chatApi, pageQuestionSessions) {
        HomeV2LiveChatPort(chatApi, scope, userId, { latestAccessToken.value }, { latestOnSignOut.value() }, pageQuestionSessions)
    }
    // The models, loaded once per session into every chat host: the quota check (ChatEntitlementEffect) needs them.
    LaunchedEffect(chatPort, accessToken) { LoginSessionInitializer(true, accessToken, chatPort.registry) { latestOnSignOut.value() }.run() }
    val browserPort = remember(userId) { HomeV2LiveBrowserPort({ context }) }
    // The browser's stores and their sync with the desktop browser, once per user: the first sync runs as the start or
    // the login marked it (browserSyncTrigger), then one each hour (BrowserPollSyncEffect).
    val browserRepositories = remember(userId) { homeBrowserRepositories(context.applicationContext, userId, tokenRefreshHandler) }
    val browserSyncActions = remember(browserRepositories, syncAccessToken) {
        HomeV2BrowserSyncActions(browserRepositories, userId, userId, syncAccessToken, mutableStateMapOf(), mutableStateOf(null))
    }
    // The browser port reports its tab changes to the browser's diagnostics session while the home shows this user;
    // leaving stops the session and puts the no-op observer back.
    DisposableEffect(browserPort, browserRepositories) {
        browserPort.diagnostics = browserRepositories.diagnostics
        HomeV2BrowserDisposable(browserRepositories, browserPort)
    }
    // The tabs the user left open come back from the open-tabs store (HomeV2BrowserRestoreTask); each change after
    // that is saved there (persistWebBrowserSession).
    val webBrowserStateLoaded = remember(userId) { mutableStateOf(false) }
    val lastPersistedWebBrowserState = remember(userId) { mutableStateOf<HomeWebBrowserState?>(null) }
    LaunchedEffect(browserPort, browserRepositories) {
        HomeV2BrowserRestoreTask(
            userId, browserRepositories, browserPort,
            context.getSharedPreferences("bravador_home_web_browser_settings", Context.MODE_PRIVATE),
            webBrowserRecreationState, webBrowserStateLoaded, lastPersistedWebBrowserState,
        ).run()
    }
    val webBrowserState = browserPort.browserState
    LaunchedEffect(webBrowserState, webBrowserStateLoaded.value) {
        persistWebBrowserSession(
            webBrowserState, browserRepositories, browserPort.diagnosticsSession, browserPort.updatedAt,
            browserSyncActions::scheduleBrowserPushNudge, webBrowserStateLoaded, lastPersistedWebBrowserState, userId,
        )
    }
    val browserInitialSyncStarted = remember(browserSyncActions) { mutableStateOf(false) }
    LaunchedEffect(browserSyncActions, webBrowserStateLoaded.value) {
        browserInitialSyncEffect(true, syncAccessToken, webBrowserStateLoaded.value, browserSyncActions, browserSyncTrigger, browserInitialSyncStarted, userId)
        browserPollSyncEffect(true, syncAccessToken, browserSyncActions)
    }
    val controller = remember(inputState, browserPort, chatPort) {
        val prefs = context.getSharedPreferences("bravador_chat", Context.MODE_PRIVATE)
        val webModeEnabled = prefs.all["chat_composer_web_browse_mode_enabled"] as? Boolean ?: false
        HomeV2Controller(
            inputState,
            browserPort,
            chatPort,
            scope,
            if (webModeEnabled) HomeV2InputMode.Web else HomeV2InputMode.Chat,
            { mode ->
                prefs.edit().putBoolean("chat_composer_web_browse_mode_enabled", mode == HomeV2InputMode.Web).apply()
            },
            pageQuestionSessions = pageQuestionSessions,
        )
    }
    DisposableEffect(controller) { onDispose { controller.deactivate(false) } }
    // The composer runtime: the share inbox's and the "+" sheet's uploads (the limits, then the draft; the shown chat's
    // session) and the coupon flow.
    val inputComponent = remember(inputState, controller, chatApi) { HomeV2LiveInputComponent(inputState, controller, chatApi, scope) }
    val composerRuntime = inputComponent.presenter
    val lifecycleOwner = LocalLifecycleOwner.current
    // The settings entries open the settings hub through SettingsNavigator.openSettings: the Settings route on the
    // home's navigation stack (HomeScreenState) and the page and usage tab in ProfileState; while the route is on
    // top the hub covers the home, and closing it pops the route; it also closes an open sheet chat. The hub's chat
    // callback (a cloud file's 查看对话) opens
    // the chat; its membership, web-viewer and Meituan callbacks lead to pages this surface does not have yet.
    val homeScreenState = remember(userId) { HomeScreenState(HomeTabDefaults.DefaultTab) }
    val profileState = remember(userId) { ProfileState() }
    val focusManager = LocalFocusManager.current
    // The sheet chat: open while isSheetChatOpen holds; activeSheetChatHostId names its chat host (SheetChatActions'
    // second cell, which it reads as a host id). openSheetChatWithWebPageContext opens it for a web page.
    val isSheetChatOpen = remember(homeScreenState) { mutableStateOf(false) }
    val activeSheetChatHostId = remember(homeScreenState) { mutableStateOf("") }
    val sheetChatActions = remember(homeScreenState) { SheetChatActions(homeScreenState, isSheetChatOpen, activeSheetChatHostId) }
    // The page whose sheet chat waits for its context (prepare -> open).
    val webPageContextLoadingHostId = remember(homeScreenState) { mutableStateOf<String?>(null) }
    val settingsNavigator = remember(homeScreenState, profileState, focusManager) {
        SettingsNavigator(homeScreenState, profileState, StateFlagsHolder(), focusManager, sheetChatActions)
    }
    // Pages the home opens in its web browser (the benefits card's membership and referral pages): a new tab beside
    // a tab with content, or the blank tab itself, then shown.
    val browserActions = remember(homeScreenState, controller, browserPort, focusManager) {
        HomeBrowserActions(homeScreenState, StateFlagsHolder(), controller, browserPort, focusManager, sheetChatActions)
    }
    val settingsOpen = homeScreenState.tabState.value.isSettingsRoute
    val settingsProfile = remember(userId) { mutableStateOf<UserProfile?>(null) }
    val streamTtsEnabled = remember { mutableStateOf(false) }
    val userInfoApi = remember(sessionTokenRefresher) { UserInfoApi(tokenRefresher = sessionTokenRefresher) }
    val content by controller.content.collectAsState()
    val plusSheetVisible = remember { mutableStateOf(false) }
    // The shopping feed over the home: the drawer's 省钱 and the empty chat's savings entry track their click as
    // "shopping_feed", then the input's skill selection opens the feed through openShoppingFeed (login when signed out).
    val savingsApi = remember(sessionTokenRefresher) { SavingsApi(sessionTokenRefresher) }
    val shoppingFeedOpen = remember(userId) { mutableStateOf(false) }
    inputComponent.onSkillSelect =
        HomeV2ShoppingFeedAction(inputState, savingsApi, accessToken.isNotBlank(), accessToken, onSignOut, focusManager, plusSheetVisible, shoppingFeedOpen)
    val previews = remember(userId) { HomeV2Previews() }
    // HomeV2RootView's syncWebPreviewUrl (that file stays out), run here: a skill share link the browser port parked
    // instead of loading it in a tab becomes the web preview's address, once (B19: HomeV2PreviewLayers opens it natively).
    val parkedShareLink = browserPort.pendingDiagnosticId.value
    LaunchedEffect(parkedShareLink) {
        if (parkedShareLink != null) {
            previews.webUrl.value = parkedShareLink
            browserPort.pendingDiagnosticId.value = null
        }
    }
    // The drawer's account footer: the account's profile, fetched each time the drawer opens (the drawer actions'
    // refresh below; a 401 asks for login), and the inbox's unread counts, polled while the home is resumed.
    val inboxState = remember(userId, accessToken) { InboxState(InboxStore(api = InboxApi(null), loginToken = accessToken)) }
    LaunchedEffect(inboxState, lifecycleOwner) { startInboxPolling(true, accessToken, lifecycleOwner.lifecycle, inboxState) }
    // The account actions (HomeV2AccountActions) for this session: the profile, then the benefits card's daily sign-in
    // row (its status, the sign-in) and the member summary its request carries; their notices show under the chat.
    val signInState = remember(userId) { DailySignInStateHolder() }
    val noticeActions = remember(userId, browserRepositories, browserSyncActions) {
        HomeV2NoticeActions(
            ChoiceState(), ListState(), scope, ChatImagePhotoLibrarySaver(context.applicationContext),
            HomeWebBrowserSettingsStore(context), browserRepositories, "", browserSyncActions,
        )
    }
    val accountActions = remember(userId, accessToken, noticeActions) {
        HomeV2AccountActions(
            accessToken, userId, profileState, signInState, ListState(), scope, MemberApi(), DailySignInApi(), userInfoApi,
            { latestOnSignOut.value() }, noticeActions,
        )
    }
    LaunchedEffect(accountActions) {
        accountActions.refreshIdentityIfNeeded()
        refreshBenefitsIfLoggedIn(true, accessToken, accountActions, profileState.profile)
    }
    // The drawer (H2) through HomeV2DrawerActions: its open state is the home's HomeUiState.isDrawerOpen, its offset
    // slides over 82% of the screen's width; opening refreshes the home's history, the profile and the benefits.
    val drawerFlags = remember(userId) { StateFlagsHolder() }
    val drawerWidth = (LocalConfiguration.current.screenWidthDp * 0.82f).dp
    val drawerWidthPx = with(LocalDensity.current) { drawerWidth.toPx() }
    val drawerEffects = rememberHomeV2DrawerEffects(drawerWidthPx, drawerWidth) {
        homeScreenState.tabState.value.isDrawerOpen || drawerFlags.errorMessage.value != null || drawerFlags.isEnabled.value
    }
    val drawerSearchState = remember(userId) { SearchState() }
    // The group-chat sheet's state (HomeV2MultiChatOverlays): its mode, picks and whether they were edited.
    val multiChatState = remember(userId) { ListState() }
    // The chat last opened from the drawer (its id, title and start).
    val restorableChatSession = remember(userId) { mutableStateOf<ChatSessionRestorationState?>(null) }
    val drawerHistoryPosition = remember(userId) { AnimatedOffsetState(0, 0, null) }
    val drawerActions = remember(accountActions, drawerEffects, controller, focusManager, drawerWidthPx) {
        HomeV2DrawerActions(
            homeScreenState, drawerFlags, drawerEffects, controller, inputState, focusManager, scope, drawerWidthPx,
            chatPort.registry, userId, accessToken, { latestOnSignOut.value() }, accountActions,
        )
    }
    // A drawer closed without its slide (the settings route) starts hidden the next time it opens.
    val drawerOpen = homeScreenState.tabState.value.isDrawerOpen
    LaunchedEffect(drawerOpen) {
        if (!drawerOpen && drawerFlags.errorMessage.value == null) drawerEffects.drawerOffset.value = -drawerWidthPx
    }
    // Files other apps shared (the share inbox chat/ChatFileShareActivity fills) go into the composer of the shown or a
    // new chat each time the home is resumed; the home's UI state is reset and an open drawer slides shut first.
    val composerWebBrowseModeEnabled = remember { mutableStateOf(false) }
    val searchSheetPresented = remember { mutableStateOf(false) }
    LaunchedEffect(controller, lifecycleOwner, drawerActions, webBrowserStateLoaded.value) {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            externalShareIntentEffect(
                controller, null, drawerActions::animateDrawerTo, drawerWidthPx, inputState, latestAccessToken.value,
                { latestOnSignOut.value() }, composerRuntime::submitUploads,
                webBrowserStateLoaded, context, composerWebBrowseModeEnabled, searchSheetPresented,
                homeScreenState.tabState,
            )
        }
    }
    // The launch popups (what's new, marketing, the mobile reward, the daily coupon guide) take turns over the chat home.
    val promotions = remember(userId) { HomeV2Promotions(context) { latestAccessToken.value } }
    HomeV2PromotionEffects(
        promotions, userId, accessToken,
        HomeUiState.createInitial().let { if (content is BrowserAction) it.showWebBrowser() else it }.copy(
            isDrawerOpen = drawerOpen,
            navigationStack = homeScreenState.tabState.value.navigationStack,
        ),
        plusSheetVisible.value, previews.webUrl,
    )
    // The benefits card's AI省钱助手, a savings link and the referral page open the savings hub over the home (null:
    // closed, else whether the user is a member);
    // an agent-skill item sends its fixed prompt as a chat message (HomeV2LaunchSavingsAction's way) and closes the hub.
    val savingsOpen = remember { mutableStateOf<Boolean?>(null) }
    // The drawer gesture's child regions and scroll lock (HomeV2DrawerGestureHandler), which a deep link clears.
    val childHorizontalGestureRegions = remember { mutableStateMapOf<String, androidx.compose.ui.geometry.Rect>() }
    val childHorizontalScrollLocked = remember { mutableStateOf(false) }
    // A video search from a chat's composer (C21, OpenVideoSearch): the search page's tab and the keyword, held until
    // the browser screen has put the keyword into the page's search (SearchRouteHandler clears it, a failure says so).
    val pendingVideoSearchRoute = remember(userId) { mutableStateOf<VideoSearchBrowserRoute?>(null) }
    // A page's media open in the native player (the surface's routeState); a deep link clears it.
    val directMediaRoute = remember(userId) { mutableStateOf<HomeWebBrowserDirectMediaRoute?>(null) }
    val openVideoSearch = remember(controller, browserPort, focusManager) {
        OpenVideoSearch(
            focusManager, childHorizontalGestureRegions, sheetChatActions, controller, browserPort, childHorizontalScrollLocked,
            searchSheetPresented, previews.webUrl, browserPort, pendingVideoSearchRoute, homeScreenState.tabState,
        )
    }
    // A link from another app (ExternalDeepLinkCoordinator's pending action) runs through HandleExternalDeepLinkAction:
    // what covers the home closes, then savings, a chat sent in a new chat, a page opened in a tab, the chat or web
    // home, the usage page, image generation or the file/photo picker (the attachment row's). Web links wait for the
    // restored tabs.
    val deepLinkAttachments = rememberHomeV2AttachmentRow(inputState, composerRuntime, accessToken, onSignOut) {}
    inputComponent.onAttach = { composerRuntime.startImageGeneration(latestAccessToken.value) { latestOnSignOut.value() } }
    inputComponent.onClearWeb = { deepLinkAttachments(ChatComposerPlusSheetAction.File) }
    inputComponent.onModeSelect = { deepLinkAttachments(ChatComposerPlusSheetAction.Photo) }
    val deepLinkSavings = remember(savingsOpen) { SavingsPresentedState(savingsOpen) }
    // Only web links wait for the tab restore, so only they rerun when it ends (a chat or upload link would run twice).
    val deepLinkKind = pendingExternalDeepLinkAction?.kind
    val deepLinkNeedsTabs = deepLinkKind == ExternalDeepLinkActionKind.WebOpen || deepLinkKind == ExternalDeepLinkActionKind.OpenWebHome
    LaunchedEffect(pendingExternalDeepLinkAction?.id, deepLinkNeedsTabs && webBrowserStateLoaded.value) {
        HandleExternalDeepLinkAction(
            pendingExternalDeepLinkAction, controller, onExternalDeepLinkActionConsumed, noticeActions, inputState, browserPort,
            settingsNavigator, inputComponent, webBrowserStateLoaded, focusManager, drawerFlags.selectedItem,
            childHorizontalGestureRegions, sheetChatActions, "", promotions.couponGuideStore, profileState.currentPage,
            drawerActions, drawerWidthPx, deepLinkSavings, childHorizontalScrollLocked, searchSheetPresented,
            pendingVideoSearchRoute, directMediaRoute, previews.webUrl, mutableStateOf(null), mutableStateOf(null),
            multiChatState.selected, multiChatState.items, multiChatState.hasMore, multiChatState.isRefreshing,
            mutableStateOf(false), ImagePreviewShownState(previews.image), mutableStateOf(null), mutableStateOf(""),
            drawerSearchState.query, drawerSearchState.isSearching, drawerSearchState.selectedResult,
            promotions.showWhatsNew, promotions.showCouponGuide, promotions.showReward, mutableStateOf(0),
            homeScreenState.tabState, composerWebBrowseModeEnabled, mutableStateOf(0), mutableStateOf(0),
            restorableChatSession, browserPort,
        )
    }
    // A web address from another app opens in a tab once the restored tabs are in (handleExternalWebIntent).
    LaunchedEffect(pendingExternalWebIntent.value, webBrowserStateLoaded.value) {
        handleExternalWebIntent(
            pendingExternalWebIntent.value, controller, { if (pendingExternalWebIntent.value == it) pendingExternalWebIntent.value = null },
            browserPort, webBrowserStateLoaded, focusManager, childHorizontalScrollLocked, childHorizontalGestureRegions,
            searchSheetPresented, previews.webUrl, sheetChatActions, homeScreenState.tabState,
        )
    }
    // An HTML file another app (LocalHtmlOpenActivity) or the chat opened is in the local HTML store: it opens in a tab
    // once the restored tabs are in.
    val localHtmlVersion by LocalHtmlStore.changeVersions.collectAsState()
    LaunchedEffect(localHtmlVersion, webBrowserStateLoaded.value) {
        openExternalWebIntentTab(true, controller, LocalHtmlStore, sheetChatActions, webBrowserStateLoaded, browserPort, searchSheetPresented)
    }
    if (settingsOpen) {
        AppDispatchers.SettingsProfileScreen(
            true, profileState.currentPage, profileState.previousPage.value, profileState.usageTab.value, accessToken, userInfoApi,
            settingsProfile.value, { settingsProfile.value = it },
            { homeScreenState.tabState.value = homeScreenState.tabState.value.popSettingsRoute() },
            appearanceMode, onAppearanceModeChange, chatFontSizePreference, onChatFontSizeChange,
            streamTtsEnabled.value, { streamTtsEnabled.value = it },
            {}, {}, {}, {}, {}, {},
            { sessionId ->
                // A cloud file's 查看对话: the hub closes and its chat opens as the drawer's history list opens one.
                runCatching { chatPort.resolveSession(ChatSession(sessionId)) }.onSuccess { target ->
                    homeScreenState.tabState.value = homeScreenState.tabState.value.popSettingsRoute()
                    controller.selectChat(target)
                }
            },
            {}, {}, onSignOut,
        )
        return
    }

    // The referral page's actions (its tab's links through CouponReferralWebRouter): the wallet over the home until its
    // back (DrawerClickAction's return: the page's owner is refreshed), feedback in the settings hub, the desktop
    // download page (HomeV2OpenDesktopDownloadAction's) in the preview, savings as the drawer opens it, close back to the
    // chat, and a new chat for a page of this account.
    val referralDestination = remember(accessToken, userId) { mutableStateOf<CouponReferralWebNavigation?>(null) }
    val referralNewChat = rememberUpdatedState<(CouponReferralWebNavigation) -> Unit> { navigation ->
        if (navigation.owner?.let { it.userId == userId && it.accessToken == latestAccessToken.value } == true) controller.startNewChat()
    }
    val referralLogin = rememberUpdatedState(onSignOut)
    val referralFeedback = rememberUpdatedState { SettingsProfileNavigator(settingsNavigator, 4).invoke(); Unit }
    val referralDesktop = rememberUpdatedState { previews.openAppLink("https://www.app-vendor.example/download/pc") }
    val referralSavings = rememberUpdatedState { savingsOpen.value = false }
    val referralClose = rememberUpdatedState { controller.switchMode(HomeV2InputMode.Chat) }
    LaunchedEffect(accessToken, userId) {
        collectReferralNavigation(
            true, accessToken, userId, referralDestination, referralNewChat, referralLogin, mutableStateOf(false),
            referralFeedback, referralDesktop, referralSavings, referralClose,
        )
    }
    referralDestination.value?.let { navigation ->
        walletScreen(userId, accessToken, false) { DrawerClickAction(6, navigation, referralDestination).invoke() }
        return
    }
    savingsOpen.value?.let { isMember ->
        SavingsScreen(userId, isMember, savingsApi, { savingsOpen.value = null }) { _, prompt ->
            savingsOpen.value = null
            controller.switchMode(HomeV2InputMode.Chat)
            if (inputState.canSubmit()) {
                inputState.updateDraftFromInput(prompt)
                controller.submit()
            }
        }
        return
    }
    // The shopping feed; a savings task started from its hub closes it and is sent in the chat as the hub's is (the
    // chat takes neither the skill id nor the feed's filters). Back from the feed returns to the home.
    if (shoppingFeedOpen.value) {
        ShoppingFeedHost(accessToken, userId, savingsApi, { _, prompt, _ ->
            shoppingFeedOpen.value = false
            controller.switchMode(HomeV2InputMode.Chat)
            if (inputState.canSubmit()) {
                inputState.updateDraftFromInput(prompt)
                controller.submit()
            }
        }, { shoppingFeedOpen.value = false }, onSignOut)
        return
    }

    val background = if (isDarkMode) Color(0xFF010102) else Color.White
    val foreground = if (isDarkMode) Color.White else Color(0xFF111111)
    val address by inputState.draftText.collectAsState()
    val error by inputState.error.collectAsState()
    // A drag from the left edge (or across the chat) pulls the drawer open; a drag on the open drawer pushes it shut.
    val density = LocalDensity.current
    val drawerGesture = remember(drawerActions, controller, inputState, density) {
        with(density) {
            HomeV2DrawerGestureHandler(
                drawerWidthPx, 24.dp.toPx(), 16.dp.toPx(), drawerWidthPx / 2f, 1000.dp.toPx(), false,
                homeScreenState.tabState, controller, childHorizontalGestureRegions, childHorizontalScrollLocked, drawerEffects.drawerOffset,
                inputState, mutableStateOf(false), drawerFlags.isEnabled, drawerFlags.errorMessage, drawerActions,
                drawerFlags.selectedItem, drawerFlags.pendingAction,
            )
        }
    }
    Box(modifier = Modifier.fillMaxSize().pointerInput(drawerGesture, drawerGesture)) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(background)
            .statusBarsPadding()
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(text = "Bravador AI", fontSize = 22.sp, fontWeight = FontWeight.SemiBold, color = foreground)
        Row {
            TextButton(onClick = drawerActions::toggleDrawerIfAllowed, modifier = Modifier.semantics { contentDescription = "打开侧边栏" }) { Text("≡") }
            // The shown mode's label stands out; the other one is muted.
            val modeColor = { chat: Boolean -> if ((content is ChatAction) == chat) foreground else Color(0xFF8E8E93) }
            val modeWeight = { chat: Boolean -> if ((content is ChatAction) == chat) FontWeight.SemiBold else FontWeight.Normal }
            TextButton(onClick = { controller.switchMode(HomeV2InputMode.Chat) }) { Text("对话", color = modeColor(true), fontWeight = modeWeight(true)) }
            TextButton(onClick = { controller.switchMode(HomeV2InputMode.Web) }) { Text("网页", color = modeColor(false), fontWeight = modeWeight(false)) }
        }
        when (val shown = content) {
            is ChatAction -> chatPort.entries[shown.target]?.controller?.let { chat ->
                // The shown chat's own screen: its messages, composer (attachments, send, stop, edit) and read-aloud.
                ChatScreen(
                    chat, { latestAccessToken.value }, { latestOnSignOut.value() }, Modifier.weight(1f).fillMaxWidth(),
                    streamTtsEnabled.value, { streamTtsEnabled.value = it }, previews::openAppLink,
                    onOpenMembershipPlan = { settingsNavigator.openSettings(SettingsProfilePage.MembershipPlan) },
                    onOpenUsageDetails = { settingsNavigator.openSettings(SettingsProfilePage.RemainingUsage) },
                    userProfile = profileState.profile.value,
                    onOpenSavings = {
                        PageTracker.trackClick("home_empty.savings", "shopping_feed")
                        inputComponent.onSkillSelect()
                    },
                    // The chat's host id ("home-v2.<target id>", as the chat port names it) goes with the request.
                    onVideoSearch = remember(openVideoSearch, shown.target) {
                        @Suppress("UNCHECKED_CAST")
                        val adapter = ChatCallbackAdapter(openVideoSearch as (Any?, Any?) -> Any?, "home-v2.${shown.target.id}", 0)
                        ({ intent: VideoSearchIntent -> adapter(intent) as Boolean })
                    },
                )
                carryHomeDraftIntoChat(inputState, chat)
                // The app-store rating prompt (M23) once a reply completed in this chat, while nothing covers it.
                AppReviewHost(chat, userId, !drawerOpen && !plusSheetVisible.value, { promotions.appReviewVisible.value = it }) {
                    noticeActions.showNotice("无法打开应用商店")
                }
                // A reply's pictures open the image preview (its links open through the chat screen's link handler).
                val messages = chat.uiState.collectAsState().value.messages
                messages.forEach { message ->
                    replyPictures(message.content, message.references.filterIsInstance<ChatReference>()).forEach { picture ->
                        Text(text = picture.title, color = Color(0xFF1A73E8), modifier = Modifier.clickable {
                            previews.openImage(scope, chat, accessToken, picture, onSignOut)
                        })
                    }
                }
            }
            is BrowserAction -> Column(modifier = Modifier.weight(1f).fillMaxWidth()) {
                val tabs by browserPort.tabItemsView.collectAsState()
                tabs.firstOrNull { it.target == shown.target }?.let { Text(text = it.title, color = foreground) }
                HomeWebBrowserScreen(
                    browserPort, userId, browserRepositories.bookmarks, browserRepositories.history, browserRepositories.syncedSessions,
                    controller::selectTab, controller::openNewTab,
                    // As the keyboard surface: the page's sheet chat is open when the active sheet host is the shown tab's.
                    isSheetChatOpen.value && activeSheetChatHostId.value == "sheet.web-page." + browserPort.browserState.selectedTab.id,
                    homeScreenState.dismissReason.value,
                    { tabId ->
                        prepareSheetChatWithWebPageContext(
                            focusManager, chatPort.registry, searchSheetPresented, previews.webUrl, activeSheetChatHostId,
                            webPageContextLoadingHostId, isSheetChatOpen, tabId,
                        )
                    },
                    { tabId, payload ->
                        openSheetChatWithWebPageContext(
                            focusManager, chatPort.registry, searchSheetPresented, previews.webUrl, isSheetChatOpen,
                            activeSheetChatHostId, webPageContextLoadingHostId, tabId, payload,
                        )
                    },
                    { tabId -> abortSheetChatWithWebPageContext(sheetChatActions, "", activeSheetChatHostId, tabId) },
                    CloseWebPageChatHost(sheetChatActions, "", chatPort.registry, activeSheetChatHostId),
                    browserSyncActions::saveBrowserSyncSettings, browserSyncActions::scheduleBrowserPushNudge,
                    // A reached page is recorded in the profile's history and nudges its sync (slot 39).
                    { url, title, transition ->
                        scope.launch { RecordVisitAndNudge(browserRepositories, userId, url, title, transition, browserSyncActions)(this) }
                    },
                    Modifier.weight(1f).fillMaxWidth(), session = { userId to latestAccessToken.value },
                    videoSearchRoute = pendingVideoSearchRoute.value,
                    onVideoSearchFinished = remember(inputState) { SearchRouteHandler(pendingVideoSearchRoute, inputState) },
                    // As MutableStateSetter kind 0: the first route stands until the player closes.
                    onDirectMediaRoute = { route -> if (directMediaRoute.value == null) directMediaRoute.value = route },
                )
            }
        }
        error?.let { Text(text = it, color = Color(0xFFD93025)) }
        previews.notice.value?.let { Text(text = it, color = foreground) }
        noticeActions.noticeState.draft.value?.let { Text(text = it, color = foreground) }
        if (content is BrowserAction) {
            OutlinedTextField(
                value = address.text,
                onValueChange = inputState::setSingleLineDraft,
                placeholder = { Text("搜索或输入网址") },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
            )
            // While an address is being typed (the draft the box edits; the tab's own address is not), the search
            // suggestions for it stand under the box, as the web search surface loads them; a tap searches it.
            val suggestions = remember(inputState) { mutableStateOf(emptyList<HomeWebBrowserSearchSuggestion>()) }
            LaunchedEffect(address) { loadHomeWebBrowserSearchSuggestions(address.text, null, address.dirty, suggestions) }
            suggestions.value.forEach { suggestion ->
                Text(text = suggestion.query, color = foreground, modifier = Modifier.fillMaxWidth().clickable { controller.navigate(suggestion.query) })
            }
            TextButton(onClick = { controller.navigate(address.text) }) { Text("前往") }
            Row { listOf(3 to "标签页", 4 to "更多").forEach { (variant, label) -> TextButton(onClick = { BrowserNavAction(controller, variant).invoke() }) { Text(label) } } }
        } else {
            // The chat screen draws the composer; the "+" sheet beside it writes into the home's draft.
            TextButton(onClick = {
                AnalyzeTracker.trackChatPlusClicked()
                plusSheetVisible.value = true
                AnalyzeTracker.trackChatPlusSheetExposed()
            }) { Text("+") }
        }
        HomeV2BenefitsCardHost(
            userId, accessToken, browserActions::openWebPreview, { savingsOpen.value = it },
            signInState.phase.value, accountActions::handleDrawerDailySignIn,
        )
    }
    HomeV2PlusSheetHost(plusSheetVisible, inputState, composerRuntime, chatApi, accessToken, onSignOut)
    // The sheet chat over the home (renderSheetPresentation's SheetChatHost stays out): the active host's chat; back
    // closes it as the sheet's dismissal does.
    if (isSheetChatOpen.value) Box(Modifier.fillMaxSize().background(background).statusBarsPadding()) {
        ChatScreen(
            chatPort.registry.obtain(activeSheetChatHostId.value), { latestAccessToken.value }, { latestOnSignOut.value() },
            Modifier.fillMaxSize(), streamTtsEnabled.value, { streamTtsEnabled.value = it }, previews::openAppLink,
            userProfile = profileState.profile.value,
        )
        BackHandler { sheetChatActions.submitQuery("user_dismissed") }
    }
    // The native player over the home (HomeIconRowLambda kind 1); its playing state is MainActivity's PiP flag.
    directMediaRoute.value?.let { route ->
        HomeWebBrowserVideoPlayer(route, { directMediaRoute.value = null }, onHomeVideoPlayerActiveChange, Modifier.fillMaxSize())
    }
    HomeV2PreviewLayers(previews, userId, accessToken, { (content as? ChatAction)?.let { chatPort.entries[it.target]?.controller } }, onSignOut, sessionTokenRefresher)
    // The drawer (H2): a tap on the content beside it closes it; the panel is HomeV2DrawerPresentation's HomeV2Drawer
    // over the home host's history. Its 群聊 opens the group-chat model sheet (HomeV2MultiChatOverlays, below).
    if (drawerEffects.shouldRenderDrawer.value) {
        Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = drawerEffects.contentScrimAlphaState.value)).clickable { drawerActions.closeDrawer() })
    }
    val homeHistoryState by chatPort.registry.homeHost.controller.uiStateFlow.collectAsState()
    val shownChat = (content as? ChatAction)?.let { chatPort.entries[it.target]?.controller }
    val multiChatChat = shownChat ?: chatPort.registry.homeHost.controller
    val multiChatChatState by multiChatChat.uiState.collectAsState()
    val multiChatChatStateHolder = rememberUpdatedState(multiChatChatState)
    val multiChatIdentity = rememberUpdatedState(userId to accessToken.isNotBlank())
    val openMultiChatSheet = rememberUpdatedState {
        if (!multiChatChatState.modelCatalogLoaded) multiChatChat.loadModels(latestAccessToken.value)
        multiChatState.selected.value = MultiChatModelSheetMode.Create
    }
    val requestMultiChatPremiumAccess: (Any?) -> Unit = { click ->
        accountActions.requestMultiChatCreationPremiumModelAccess { granted ->
            // The group sheet's click (MultiChatSelectionHandler) takes the answer: granted picks the model, refused raises its prompt.
            @Suppress("UNCHECKED_CAST") (click as? (Boolean?) -> Unit)?.invoke(granted)
        }
    }
    HomeV2DrawerPresentation(
        inboxState, drawerEffects, drawerFlags, drawerSearchState, profileState, signInState, drawerActions, accountActions,
        settingsNavigator, browserActions, drawerWidth.value, drawerHistoryPosition, accessToken, userId,
        onCouponClick = null, onRequestLogin = onSignOut, chatState = homeHistoryState,
        sessionId = shownChat?.uiState?.value?.sessionId.orEmpty(),
        generatingV3RoomIds = chatPort.entries.values.mapNotNullTo(HashSet()) { e -> e.controller.uiState.value.takeIf { it.isGenerating }?.sessionId },
        chatHostRegistry = chatPort.registry, chatPort = chatPort, controller = controller,
        openChatSession = remember(controller, drawerActions, accessToken) {
            HomeV2OpenChatSessionAction(
                controller, scope, chatPort.registry.homeHost.controller, accessToken, homeScreenState.tabState,
                mutableStateOf(0), restorableChatSession, searchSheetPresented, drawerActions, drawerWidthPx,
            )
        },
        openNewChat = { if (controller.startNewChat() != null) drawerActions.closeDrawer() },
        openMultiChatFromDrawer = remember(controller, drawerActions) {
            OpenMultiChatFromDrawer(controller, multiChatIdentity, drawerActions, openMultiChatSheet)
        },
        openSavingsFromDrawer = {
            PageTracker.trackClick("sidebar.savings", "shopping_feed")
            controller.switchMode(HomeV2InputMode.Chat)
            drawerActions.closeDrawer()
            inputComponent.onSkillSelect()
        },
        // 搜索 opens the history search over the home (the Search route; HomeV2HistorySearchOverlay below).
        openSearch = remember(drawerActions, drawerSearchState) {
            OpenSearchAction(
                focusManager, chatPort.registry, drawerActions, drawerWidthPx, searchSheetPresented, drawerSearchState.query,
                drawerSearchState.isSearching, drawerSearchState.selectedResult, homeScreenState.tabState,
            )
        },
    )
    // The history search (the drawer's 搜索): the query runs 600 ms after typing (at once from the keyboard, a recent
    // query or 重试) over the home host's history; the last six queries are kept. A result opens its chat.
    val searchRoute = homeScreenState.tabState.value.isSearchRoute
    LaunchedEffect(searchRoute, drawerSearchState.query.value, drawerSearchState.page.value) {
        historySearchEffect(
            chatPort.registry, latestAccessToken.value, { latestOnSignOut.value() }, homeScreenState.tabState, drawerSearchState.query,
            drawerSearchState.isSearching, drawerSearchState.selectedResult, drawerSearchState.results,
        )
    }
    val searchHistory = homeHistoryState.history
    val searchMatches = searchHistory.query != null && searchHistory.query == drawerSearchState.query.value.trim()
    HomeV2HistorySearchOverlay(
        homeScreenState, drawerSearchState,
        ChatHistorySearchUiState(
            searchHistory.query.orEmpty(), searchHistory.sessions, isLoading = searchHistory.isLoading,
            hasLoaded = searchMatches && searchHistory.page > 0, page = searchHistory.page, totalPages = searchHistory.totalPages,
            hasMore = searchMatches && searchHistory.hasMore, error = searchHistory.error,
        ),
        if (searchMatches) buildSessionItems(searchHistory.sessions) else emptyList(),
        chatPort.registry, accessToken, onSignOut,
        remember(drawerSearchState) {
            HomeV2CloseSearchAction(chatPort.registry, drawerSearchState.query, drawerSearchState.isSearching, drawerSearchState.selectedResult, homeScreenState.tabState)
        },
        remember(drawerActions, drawerSearchState, accessToken) {
            HomeV2SelectSearchResultAction(
                chatPort.registry, drawerSearchState.query, drawerSearchState.isSearching, drawerSearchState.selectedResult,
                searchSheetPresented, controller, scope, chatPort.registry.homeHost.controller, accessToken, homeScreenState.tabState,
                mutableStateOf(0), restorableChatSession, drawerActions, drawerWidthPx,
            )
        },
    )
    // The group-chat model sheet the drawer's 群聊 opens over the shown chat (else the home host): two to five
    // confirmed models start a new group chat (ConfirmMultiChatModels); members-only models follow the fresh member
    // level (the account actions' check, whose notice tells of a refusal; the sheet's own dialog opens the plans).
    HomeV2MultiChatOverlays(
        multiChatState, multiChatChatState, profileState.profile.value, signInState.planSource.value.orEmpty(),
        { models -> models?.let(HomeV2UpdateMultiChatModelsAction(multiChatChat, multiChatChatStateHolder)) },
        { title -> title?.let { t -> multiChatChatState.sessionId?.let { multiChatChat.renameSession(latestAccessToken.value, it, t) } } },
        requestMultiChatPremiumAccess, requestMultiChatPremiumAccess, null,
        { page -> settingsNavigator.openSettings(page) },
        { models ->
            models?.let(
                ConfirmMultiChatModels(
                    controller, chatPort, multiChatChat, multiChatChatStateHolder, multiChatState.selected,
                    multiChatState.hasMore, mutableStateOf(0), restorableChatSession, homeScreenState.tabState,
                    multiChatState.isRefreshing, multiChatState.items,
                ),
            )
        },
    )
    // The inbox (M25) the drawer's 通知 opens: a full-window dialog, as HomeV2InboxPresentation (kept out) draws it.
    if (inboxState.dialogVisible) Dialog({ inboxState.dialogVisible = false }, DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false)) {
        InboxDialogContent(inboxState, userId, accessToken, onSignOut)
    }
    renderPromotionOverlays(
        promotions,
        promotions.marketingPopup.value != null,
        claimDailyMeituanCoupon = {
            promotions.claimDailyCoupon { composerRuntime.startCouponFlow(latestAccessToken.value, onSignOut) }
        },
        dismissDailyMeituanCouponGuide = promotions::dismissDailyCouponGuide,
        dismissMarketingPopup = promotions::dismissMarketingPopup,
        executeMarketingPopupAction = {
            promotions.runMarketingPopupAction(context) { type, url, skillId ->
                // A supported action starts from the chat home with the drawer closed.
                drawerActions.setDrawerOpen(false, null)
                controller.switchMode(HomeV2InputMode.Chat)
                when (type) {
                    "meituan_coupon" -> true.also { composerRuntime.startCouponFlow(latestAccessToken.value, onSignOut) }
                    "image_generation" -> true.also { inputState.setChatMode(ChatMode.ImageGeneration) }
                    "open_web" -> true.also { previews.openAppLink(url.orEmpty()) }
                    "upgrade_app" -> true.also { onUpgradeRequest(null) }
                    // The task skill (the finance one is the default skill, whatever the popup names): found among the
                    // runtime skills, it goes with the shown chat's next turn; else the composer tells it is missing.
                    "runtime_skill", "finance_skill" -> true.also {
                        val id = if (type == "finance_skill") SkillIdResolver.getDefaultSkillId() else skillId.orEmpty()
                        composerRuntime.selectRuntimeTaskShortcut(latestAccessToken.value, id, { latestOnSignOut.value() }) { result ->
                            val skill = result.value as? ChatRuntimeSkill
                            val chat = (controller.content.value as? ChatAction)?.let { chatPort.entries[it.target]?.controller }
                            if (skill == null) inputState.setError(result.message ?: "未找到对应的妙招") else chat?.setRuntimeSkill(skill)
                        }
                    }
                    else -> false
                }
            }
        },
        viewMobilePromotionReward = {
            promotions.showReward.value = false
            settingsNavigator.openSettings(SettingsProfilePage.RemainingUsage, MemberUsageHubTab.Coupons)
        },
        dismissMobilePromotionReward = { promotions.showReward.value = false },
        dismissWhatsNewDialog = DismissWhatsNewDialogAction(promotions.whatsNewStore, promotions.showWhatsNew),
    )
    }
}

/**
 * The "+" sheet and the share inbox write into the home's draft (a template's prompt with its mode, the coupon
 * request, shared files); the chat screen's composer is the shown chat's own input. Each change of the draft's text
 * and mode after [chat] is shown is carried into it, and the draft's files join its attachments (replacing the
 * copies carried before, so an upload's progress shows).
 */
@Composable
private fun carryHomeDraftIntoChat(inputState: HomeV2InputState, chat: ChatController) {
    val shown = remember(inputState, chat) { inputState.uiState.value.let { it.composer.text to it.mode } }
    LaunchedEffect(inputState, chat) {
        inputState.uiState.map { it.composer.text to it.mode }.distinctUntilChanged().dropWhile { it == shown }.collect { (text, mode) ->
            chat.uiState.update { it.copy(input = it.input.copy(text = text), mode = mode) }
        }
    }
    LaunchedEffect(inputState, chat) {
        var carried = emptySet<String>()
        inputState.uiState.map { it.composer.attachments }.distinctUntilChanged().drop(1).collect { files ->
            chat.uiState.update { it.copy(input = it.input.copy(attachments = it.input.attachments.filterNot { a -> a.id in carried } + files.filter { f -> f.id !in carried || it.input.attachments.any { a -> a.id == f.id } })) }
            carried = files.mapTo(HashSet()) { it.id }
        }
    }
}

/** The image preview ([image], a reply's picture) in the form HandleExternalDeepLinkAction clears: null closes it. */
private class ImagePreviewShownState(private val image: MutableState<ChatReference?>) : MutableState<ChatImagePreviewState?> {
    override var value: ChatImagePreviewState?
        get() = image.value?.let { ChatImagePreviewState(listOf(it), 0) }
        set(state) { image.value = state?.references?.getOrNull(state.selectedIndex) as? ChatReference }
    override fun component1() = value
    override fun component2(): (ChatImagePreviewState?) -> Unit = { value = it }
}

/**
 * The savings hub's presented flag as HandleExternalDeepLinkAction reads and writes it, over the container's
 * [savingsOpen] (null: closed; a link presents the hub as for a non-member, as the drawer's row does without a level).
 */
private class SavingsPresentedState(private val savingsOpen: androidx.compose.runtime.MutableState<Boolean?>) :
    androidx.compose.runtime.MutableState<Boolean> {
    override var value: Boolean
        get() = savingsOpen.value != null
        set(presented) { savingsOpen.value = if (presented) savingsOpen.value ?: false else null }
    override fun component1() = value
    override fun component2(): (Boolean) -> Unit = { value = it }
}
