package com.bravador.ai

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.Toast
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalView
import androidx.compose.runtime.SideEffect
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.helpers.UrlOrigins
import app.home.state.TabTarget
import app.ui.dialog.FloatingDropdownMenu
import app.ui.dialog.FloatingMenuItem
import com.bravador.ai.auth.BravadorAuthApi
import com.bravador.ai.auth.SessionStore
import com.bravador.ai.auth.SessionTokenRefresher
import com.bravador.ai.browser.data.AndroidBrowserHistoryRepository
import com.bravador.ai.browser.data.BrowserSyncDataType
import com.bravador.ai.browser.data.BrowserVisitTransition
import com.bravador.ai.browser.data.JsonBrowserBookmarkRepository
import com.bravador.ai.browser.data.JsonBrowserSyncedSessionRepository
import com.bravador.ai.chat.ChatWebPreviewLoadError
import com.bravador.ai.chat.VideoSearchBrowserRoute
import com.bravador.ai.chat.share.ChatShareSystem
import com.bravador.ai.home.BrowserUtils
import com.bravador.ai.home.CloseTab
import com.bravador.ai.home.HomeEvent
import com.bravador.ai.home.HomeWebBrowserTab
import com.bravador.ai.home.SelectTab
import com.bravador.ai.home.resolveSelectedTab
import com.bravador.ai.home.webbrowser.AndroidHomePortalWebView
import com.bravador.ai.home.webbrowser.AndroidHomeWebBrowserLLMBridge
import com.bravador.ai.home.webbrowser.AndroidHomeWebBrowserLLMBridgeApi
import com.bravador.ai.home.webbrowser.DesktopSiteHostStore
import com.bravador.ai.home.webbrowser.HomeWebBrowserDirectMediaItem
import com.bravador.ai.home.webbrowser.HomeWebBrowserDirectMediaRoute
import com.bravador.ai.home.webbrowser.FullscreenOverlayDisposable
import com.bravador.ai.home.webbrowser.HomeWebBrowserFullscreenEntry
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloadConfirmationDialog
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloads
import com.bravador.ai.home.webbrowser.HomeWebBrowserChromeClient
import com.bravador.ai.home.webbrowser.WebDownloadBridge
import com.bravador.ai.home.webbrowser.HomeBrowserUrlUtils
import com.bravador.ai.home.webbrowser.HomeWebBrowserDesktopSiteNavigationOverride
import com.bravador.ai.home.webbrowser.HomeWebBrowserSettingsStore
import com.bravador.ai.home.webbrowser.HomeWebBrowserChatSheetExitSignal
import com.bravador.ai.home.webbrowser.HomeWebBrowserPinchCoachMarkStore
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.browser.localhtml.LocalHtmlStore
import com.bravador.ai.browser.localhtml.LocalHtmlUrls
import com.bravador.ai.chat.skills.ChatSkillsApi
import com.bravador.ai.home.webbrowser.AndroidBrowserSettingsPage
import com.bravador.ai.home.webbrowser.AndroidHomeWebBrowserScriptApi
import com.bravador.ai.home.webbrowser.HomeWebBrowserClearDataRange
import com.bravador.ai.home.webbrowser.HomeWebBrowserScript
import com.bravador.ai.home.webbrowser.HomeWebBrowserScriptUrls
import com.bravador.ai.home.webbrowser.MagicRunSelection
import com.bravador.ai.homev2.adapters.browser.HomeV2BrowserPageQuestionHost
import com.bravador.ai.home.webbrowser.WebBrowserSyncSettings
import com.bravador.ai.home.webbrowser.WebBrowserTranslationState
import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort
import com.bravador.ai.homev2.container.TabEventHandler
import com.bravador.ai.homev2.contracts.HomeV2BrowserCommand
import com.bravador.ai.homev2.layout.HomeV2BrowserWebView
import com.bravador.ai.referral.CouponReferralNavigationState
import com.bravador.ai.referral.CouponReferralScripts
import com.bravador.ai.referral.CouponReferralWebBinding
import com.bravador.ai.referral.CouponReferralWebRouter
import com.bravador.ai.referral.ReferralJsBridge
import com.bravador.ai.webcontext.AndroidWebPageContextProvider
import com.bravador.ai.webcontext.WebPageChatContextPayload
import com.bravador.ai.webcontext.WebPageContextSource
import com.bravador.ai.referral.ReferralUrlGuard
import com.bravador.ai.webview.AndroidBravadorWebViewSession
import com.bravador.ai.webview.AuthWebViewClient
import com.bravador.ai.webview.IntentFallbackParser
import com.bravador.ai.webview.RequestExternalApp
import launcher.ExternalAppLauncher
import com.bravador.ai.ui.BravadorFloatingMenuIconKind
import com.bravador.ai.webview.requestFlush
import java.util.Locale
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.launch
import navigation.RuntimeReadyCallback

/**
 * The home's browser screen: the keyboard surface's `HomeWebBrowserHost(...)` and the restart lambda
 * HomeWebBrowserContent's `MainComposables.HomeWebBrowserScreen`. Written from that call with the slots its body uses:
 * the port (1), the profile key and its bookmark, history and synced-session stores (9-12), the tab selection (20),
 * the new tab (27), whether the page's sheet chat is open (30) and its exit signal (31), the sheet chat prepared for
 * a page, opened with the page's context and dropped when the capture fails (32, 33, 34:
 * prepare/open/abortSheetChatWithWebPageContext; 33 also for the menu's ask row), the sync settings' save (38: the
 * surface's `ScopedSyncCallback(1, scope, effects)`, as
 * HomeV2CallbackDispatcher's kind 1 saves them), the video-search route and its result (42, 43) and the modifier
 * (50); the settings actions' sync nudge after a write
 * is the container's own (no slot of that call). The selected tab's page is a WebView of its own (kept
 * per tab id while the screen stands) that loads the tab's address; its progress, title, address,
 * back/forward and load error go back to the port, as the surface's navigation-state callback (TabEventHandler)
 * copies them. The port's commands drive the screen while it stands: More opens the current page's menu
 * (HomeWebBrowserPageMenuOverlay), Tabs the tab grid (the tab state's manage mode, through TabEventHandler), Dismiss
 * closes both. On the referral page the view carries its bridge and injected actions (CouponReferralWebPreview's
 * attach and injectPageScript) for the [session]'s (user id, access token); back first asks the page away from its
 * home view.
 */
@Composable
internal fun HomeWebBrowserScreen(
    browserPort: HomeV2LiveBrowserPort,
    key: String,
    bookmarks: JsonBrowserBookmarkRepository,
    history: AndroidBrowserHistoryRepository,
    openTabsRepository: JsonBrowserSyncedSessionRepository,
    onTabSelected: (TabTarget) -> Unit,
    openNewTab: () -> Unit,
    isWebPageChatSheetOpen: Boolean,
    webPageChatSheetExitSignal: HomeWebBrowserChatSheetExitSignal,
    onPrepareSheetWithWebPageContext: (String) -> Unit,
    onOpenSheetWithWebPageContext: (String, WebPageChatContextPayload) -> Unit,
    onAbortSheetWithWebPageContext: (String) -> Unit,
    onCloseWebPageChatHost: (String) -> Unit,
    onSyncSettingsChange: suspend (WebBrowserSyncSettings) -> Unit,
    onSyncRequested: (BrowserSyncDataType) -> Unit,
    onPageVisited: (String, String, BrowserVisitTransition) -> Unit,
    modifier: Modifier = Modifier,
    session: () -> Pair<String, String>,
    videoSearchRoute: VideoSearchBrowserRoute?,
    onVideoSearchFinished: (String, Boolean) -> Unit,
    onDirectMediaRoute: (HomeWebBrowserDirectMediaRoute) -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val state = browserPort.browserState
    val tab = state.selectedTab
    // The tabs' WebViews, progress and load-error flags, which the page question reads (HomeV2BrowserPageQuestionHost).
    val cache = remember(browserPort) { TabWebViewCache() }
    val webViews = cache.webViews
    val progresses = cache.loadingFlags
    // Local pages' views follow the local HTML store: a profile switch, a new revision or a dropped document lets
    // them go (syncLocalHtmlPages), with their snapshots. The tabs' snapshots (a loaded page's thumbnail, taken by
    // the tab client) are what the grid's cards show.
    val localHtmlVersion = LocalHtmlStore.changeVersions.collectAsState().value
    val snapshots = remember(browserPort) { mutableStateMapOf<String, Bitmap>() }
    LaunchedEffect(state, localHtmlVersion) { syncLocalHtmlPages(cache, cache.tabStates, state, snapshots, webViews) }
    val loadErrors = remember(browserPort) { mutableStateMapOf<String, ChatWebPreviewLoadError>() }
    val reloads = remember(browserPort) { mutableStateMapOf<String, Int>() }
    val navigationState = remember(browserPort) { mutableStateOf(WebBrowserNavigationState(false, false, false, 0f)) }
    val referralViews = remember(browserPort) { mutableStateMapOf<String, CouponReferralNavigationState?>() }
    val tabEvents = remember(browserPort) { TabEventHandler(browserPort, browserPort, 0) }
    val settingsStore = remember(context) { HomeWebBrowserSettingsStore(context) }
    val menu = remember(browserPort) { HomeWebBrowserPageMenuState(settingsStore) }
    // The tab grid's floating menu (HomeWebBrowserFloatingControls': its item closes every tab).
    val tabGridMenu = remember(browserPort) { mutableStateOf(false) }
    val notice = remember(browserPort) { mutableStateOf<String?>(null) }
    val captureTabId = remember(browserPort) { mutableStateOf<String?>(null) }
    val translations = remember(browserPort) { HomeWebBrowserTranslations(context) }
    // A translation runs only while its tab is shown with the app in front; a closed tab's is released.
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    val translationForeground = remember { mutableStateOf(lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) }
    DisposableEffect(lifecycle) {
        val observer = LifecycleEventObserver { _, _ ->
            translationForeground.value = lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
        }
        lifecycle.addObserver(observer)
        TranslationLifecycleDisposable(lifecycle, observer)
    }
    LaunchedEffect(tab.id, state.isManagingTabs, translationForeground.value, state.tabs.map { it.id }) {
        TranslationTabSync(translations.translations, translations.optionsTab, state, tab, true, translationForeground)()
    }
    // A video search from the chat (slot 42, the route; 43, its result): its tab's page gets the keyword in its search
    // while the screen is shown with the app in front.
    LaunchedEffect(videoSearchRoute, translationForeground.value) {
        awaitVideoSearchResult(videoSearchRoute, translationForeground.value, { browserPort.browserState }, onVideoSearchFinished, webViews)
    }
    // The tabs' download bridges (by tab id), which the confirmed page download streams through.
    val downloadBridges = remember(browserPort) { mutableMapOf<String, WebDownloadBridge>() }
    val settingsActions = remember(browserPort) {
        HomeWebBrowserDownloadActions(menu, webViews, downloadBridges, settingsStore, context, scope) { notice.value = it }
    }
    // While the downloads page shows, running system downloads are reconciled (HomeWebBrowserDownloadReconcileLoop).
    val reconcile = rememberUpdatedState(browserDownloadsReconciler(settingsActions)!!)
    val downloadsShown = menu.settingsVisible.value && menu.page.value == AndroidBrowserSettingsPage.Downloads
    val trackedDownloads = menu.browserState.value.downloads.mapNotNull { it.platformDownloadId }
    LaunchedEffect(downloadsShown, trackedDownloads) { runDownloadReconcileLoop(downloadsShown, trackedDownloads, settingsStore, reconcile) }
    // The magic sheet stands while the banner's selectedUrl holds a page (HomeWebBrowserSkillOverlays).
    val banner = remember(browserPort) { HomeBannerState() }
    // The chat pinch (the tab's touch container -> HandleChatPinchEventReference -> HomeWebBrowserPinchController): two
    // fingers pinched on the page, while the settings' pinchEnabled is on, open the sheet chat about it (32, 33); its
    // offsets are read in dp (the density), and the page counts as ready once its tab has loaded.
    val pinchState = remember(browserPort) { HomeWebBrowserState() }
    val coachMarkStore = remember(context) { HomeWebBrowserPinchCoachMarkStore(context) }
    val coachMark = remember(browserPort) { PinchCoachMarkUiState(coachMarkStore) }
    val chatSheetOpen = rememberUpdatedState(isWebPageChatSheetOpen)
    val pinch = HomeWebBrowserPinchController(
        menu, pinchState, coachMark, banner, cache, coachMarkStore, state, tab, scope, LocalFocusManager.current,
        LocalView.current, LocalDensity.current.density, chatSheetOpen, onPrepareSheetWithWebPageContext,
        onOpenSheetWithWebPageContext, onAbortSheetWithWebPageContext,
    ) { notice.value = it }
    val chatPinch = rememberUpdatedState(HandleChatPinchEventReference(pinch))
    SideEffect {
        pinchState.pageReady.value = webViews[tab.id]?.let { view ->
            BrowserUtils.isLoadComplete(view.url, progresses[tab.id], view.progress.coerceIn(0, 100))
        } ?: false
    }
    // The magic sheet a pinch opened (runPresentMagicPinchSheet: it stands while the banner's selectedUrl holds the page)
    // returns the pinch to the page when it closes.
    val magicShown = remember(banner) { derivedStateOf { banner.selectedUrl.value != null } }
    trackMagicSheetDismissed(pinch, magicShown, pinchState.phase, banner.dismissReason, pinchState.startTime, pinchState.timestamp)
    val lastChatSheetExit = remember(browserPort) { mutableStateOf(0L) }
    trackWebPageChatSheetDismissed(
        webPageChatSheetExitSignal, isWebPageChatSheetOpen, pinch, lastChatSheetExit, pinchState.phase, pinchState.startTime,
        pinchState.timestamp,
    )
    val scriptApi = remember { AndroidHomeWebBrowserScriptApi(SessionTokenRefresher(SessionStore(context), BravadorAuthApi())) }
    val skillsApi = remember { ChatSkillsApi() }
    val actions = remember(browserPort, bookmarks) {
        BrowserSettingsActions(
            menu.browserState, { browserPort.browserState.tabs }, bookmarks, history, openTabsRepository, key,
            { notice.value = it }, onSyncRequested,
        )
    }
    val desktopSiteStore = remember(context) { DesktopSiteHostStore(context) }
    // A page's file input opens the system picker (HomeWebBrowserFileChooserLauncher); the picked files answer it once.
    val pendingFileChooser = remember(browserPort) { mutableStateOf<ValueCallback<Array<Uri>>?>(null) }
    val fileChooserResult = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val callback = pendingFileChooser.value ?: return@rememberLauncherForActivityResult
        pendingFileChooser.value = null
        callback.onReceiveValue(HomeBrowserUrlUtils.getChooserResultUris(result.resultCode, result.data))
    }
    val fileChooser = remember(browserPort) { HomeWebBrowserFileChooserLauncher(pendingFileChooser, fileChooserResult, context) }
    val desktopSiteOverrides = remember(browserPort) { mutableMapOf<String, HomeWebBrowserDesktopSiteNavigationOverride>() }
    val desktopSiteRevision = remember(browserPort) { mutableStateOf(0) }
    // A reached page (the tab client's onPageVisited): the desktop choice follows a same-site redirect, and the visit
    // is recorded (the surface's slot 39). No file marks a typed navigation, so visits count as links.
    val visit = rememberUpdatedState(onPageVisited)
    val pageVisited = remember(browserPort) {
        @Suppress("UNCHECKED_CAST")
        AppContentLambda(desktopSiteOverrides, mutableStateMapOf<String, Boolean>(), { url: String, title: String, transition: BrowserVisitTransition ->
            visit.value(url, title, transition)
        }, desktopSiteStore, desktopSiteRevision as MutableState<Any?>)
    }
    val mediaRoute = rememberUpdatedState(onDirectMediaRoute)
    // A long-pressed link's address (WebViewLongClickListener's state setter): the link menu stands while it holds one.
    val linkMenuUrl = remember(browserPort) { mutableStateOf<String?>(null) }
    // A link (the link menu's) or a page's pop-up opens in a tab of its own, which the home then shows.
    val tabSelected = rememberUpdatedState(onTabSelected)
    val openInNewTab = { url: String ->
        OpenLinkInNewTabReference(browserPort.browserState, { notice.value = it }) { next ->
            browserPort.applyTabState(next)
            tabSelected.value(browserPort.activeTabId)
        }(url)
    }
    // The pages' LLM bridge service (window.LLMBridge); an expired token is refreshed once.
    val llmBridgeApi = remember { AndroidHomeWebBrowserLLMBridgeApi(SessionTokenRefresher(SessionStore(context), BravadorAuthApi())) }
    val tabDownloads = { view: WebView, tabId: String ->
        attachTabDownloads(view, tabId, settingsActions, downloadBridges) { mediaRoute.value(it) }
        // The page's LLM bridge answers in the tab's WebView with the session's token; a long-pressed link goes to the
        // link menu.
        view.addJavascriptInterface(AndroidHomeWebBrowserLLMBridge(scope, { webViews[tabId] }, { session().second }, llmBridgeApi), "LLMBridge")
        view.setOnLongClickListener(WebViewLongClickListener { linkMenuUrl.value = it as String })
    }
    // The grid is left for the tab the state selects, which the home then shows.
    val leaveGrid = {
        tabEvents(HomeEvent.Noop)
        onTabSelected(browserPort.activeTabId)
    }
    DisposableEffect(browserPort, tab.id) {
        // Back and forward are the shown tab's: its page's history, not the last one a tab reported.
        webViews[tab.id].let { view ->
            val progress = progresses[tab.id] ?: 1f
            navigationState.value = WebBrowserNavigationState(view?.canGoBack() == true, view?.canGoForward() == true, progress < 1f, progress)
            browserPort.canGoBack = navigationState.value.canGoBack
            browserPort.canGoForward = navigationState.value.canGoForward
            browserPort.publishTabs()
        }
        browserPort.onBack = back@{
            val view = webViews[tab.id] ?: return@back
            if (!isReferralPage(view.url) || (referralViews[tab.id]?.view ?: "home") == "home") {
                if (view.canGoBack()) view.goBack()
            } else view.evaluateJavascript(REFERRAL_BACK) { if (it != "true" && view.canGoBack()) view.goBack() }
        }
        browserPort.onForward = { webViews[tab.id]?.takeIf { it.canGoForward() }?.goForward() }
        onDispose {
            browserPort.onBack = {}
            browserPort.onForward = {}
        }
    }
    DisposableEffect(browserPort) {
        browserPort.commandsEnabled = { true }
        onDispose {
            browserPort.commandsEnabled = { false }
            TranslationsDisposer(translations.translations)()
            pendingFileChooser.value?.onReceiveValue(null)
            pendingFileChooser.value = null
            webViews.values.forEach(WebView::destroy)
        }
    }
    // Commands dispatched before the screen stood are not replayed.
    LaunchedEffect(browserPort) {
        val handled = browserPort.commandFlowView.value?.seq ?: 0L
        browserPort.commandFlowView.collect { command ->
            if (command == null || command.seq <= handled) return@collect
            when (command.command) {
                HomeV2BrowserCommand.Back -> browserPort.onBack()
                HomeV2BrowserCommand.Forward -> browserPort.onForward()
                // While the grid stands, More opens the grid's menu; the page menu is for the shown page.
                HomeV2BrowserCommand.More ->
                    if (browserPort.browserState.isManagingTabs) tabGridMenu.value = true else menu.menuVisible.value = true
                HomeV2BrowserCommand.Tabs -> {
                    menu.menuVisible.value = false
                    tabEvents(HomeEvent.Reset)
                }
                HomeV2BrowserCommand.Dismiss -> {
                    menu.menuVisible.value = false
                    tabGridMenu.value = false
                    if (browserPort.browserState.isManagingTabs) tabEvents(HomeEvent.Noop)
                }
            }
        }
    }
    // The menu shows whether the page is bookmarked: the profile's bookmarks are read when it opens.
    LaunchedEffect(menu.menuVisible.value) { if (menu.menuVisible.value) actions.refreshBrowserSettingsCoreData() }
    // System back goes back in the page while it has history, and leaves the tab grid.
    BackHandler(enabled = navigationState.value.canGoBack) { browserPort.onBack() }
    BackHandler(enabled = state.isManagingTabs) { leaveGrid() }
    Box(modifier) {
        if (state.isManagingTabs) {
            val rows = ArrayList(state.tabs.chunked(2))
            Column(Modifier.fillMaxSize()) {
                Row {
                    TextButton(onClick = openNewTab) { Text("新标签页") }
                    Box {
                        FloatingDropdownMenu(expanded = tabGridMenu.value, onDismissRequest = { tabGridMenu.value = false }) {
                            // Close-all leaves the grid for the new tab that replaces them.
                            FloatingMenuItem(
                                text = String.format(Locale.getDefault(), "关闭 %d 个标签页", state.tabs.size),
                                icon = BravadorFloatingMenuIconKind.CloseTabs,
                                onClick = closeAllTabsAction(tabGridMenu, desktopSiteOverrides, cache, { event ->
                                    tabEvents(event)
                                    onTabSelected(browserPort.activeTabId)
                                }, menu.menuVisible),
                                danger = true,
                            )
                        }
                    }
                }
                LazyColumn(Modifier.fillMaxSize()) {
                    items(rows.size) { index ->
                        TabGridRowContent(
                            rows, 2, tab.id, HomeWebBrowserTabGridHiddenMode.None, state, snapshots, loadErrors, emptyMap(),
                            { id, _ ->
                                webViews.remove(id)?.destroy()
                                snapshots.remove(id)
                                downloadBridges.remove(id)
                                onCloseWebPageChatHost(id)
                                tabEvents(CloseTab(id))
                            },
                            { selected ->
                                tabEvents(SelectTab(selected.id))
                                onTabSelected(TabTarget(selected.id))
                            },
                            { _, _ -> },
                        )(this, index)
                    }
                }
            }
        } else tab.url?.let { url -> TabPage(
            browserPort, tab, url, webViews, progresses, loadErrors, cache.errorFlags, reloads[tab.id] ?: 0, navigationState, referralViews, session,
            translations.translations, fileChooser, pageVisited, tabDownloads, cache, snapshots, menu.browserState.value.pinchEnabled, chatPinch,
            openInNewTab,
        ) }
        // A blank tab shows the portal, the web start page: a link opens in this tab (a pop-up's in a new one), its
        // skills in the skills sheet.
        if (!state.isManagingTabs && tab.isNewTab) AndroidHomePortalWebView(
            isDark = isSystemInDarkTheme(), isVisible = true,
            onOpenCurrentTab = { url, _ ->
                browserPort.applyTabState(browserPort.browserState.updateSelectedTab(url))
                onTabSelected(browserPort.activeTabId)
            },
            onOpenNewTab = { url, _ ->
                browserPort.applyTabState(browserPort.browserState.addTab(url))
                onTabSelected(browserPort.activeTabId)
            },
            onOpenSkills = { banner.isShown.value = true }, onLoadSuccess = {}, onLoadError = {}, onRetry = {},
            topInsetPx = null, bottomInsetPx = 0, portalReloadKey = null, portalReloadUrl = null, onVisiblePortalPage = {},
            onHiddenPortalPage = {}, allowSyntheticPopup = false, modifier = Modifier.fillMaxSize(),
        )
        // A page's fullscreen view (video) stands over the window; it goes with its tab, or when the grid opens.
        cache.fullscreenEntry.value?.let { FullscreenOverlay(it) }
        LaunchedEffect(tab.id, state.isManagingTabs) { syncFullscreenController(cache.navigator, tab, true, true, state) }
        notice.value?.let { Text(it, Modifier.align(Alignment.TopCenter)) }
        // A long-pressed link's menu: the link opens in the background or in a new tab, or is copied; the menu closes.
        linkMenuUrl.value?.let { url ->
            fun chosen(action: (String) -> Unit): () -> Unit = {
                linkMenuUrl.value = null
                action(url)
            }
            HomeWebBrowserLinkLongPressMenu(
                { linkMenuUrl.value = null },
                chosen(OpenLinkInBackgroundReference(browserPort.browserState, { notice.value = it }) { browserPort.applyTabState(it) }),
                chosen(openInNewTab), chosen(CopyBrowserLinkReference(context) { notice.value = it }),
            )
        }
        // A page's download waits for the confirmation (renamed there); the confirmed file goes to its tab's download.
        settingsActions.pendingDownload.value?.let { request ->
            HomeWebBrowserDownloadConfirmationDialog(
                request.fileName, CancelPendingBrowserDownloadCallback(settingsActions), ConfirmPendingBrowserDownloadCallback(settingsActions),
                request.contentLength,
            ) { name -> if (HomeBrowserUrlUtils.isValidFileName(name)) settingsActions.pendingDownload.value = request.copy(fileName = name.trim()) }
        }
        HomeV2BrowserPageQuestionHost(browserPort, cache)
        val currentUrl = webViews[tab.id]?.url ?: tab.url
        val host = HomeBrowserUrlUtils.extractHostFromUrl(currentUrl)
        desktopSiteRevision.value
        HomeWebBrowserPageMenuOverlay(
            menu, webViews, tab, currentUrl, HomeBrowserUrlUtils.classifyHost(currentUrl),
            canSetDesktopSite = host != null,
            isDesktopEnabled = desktopSiteOverrides[tab.id]?.takeIf { it.sourceHost == host }?.usesDesktopSite
                ?: (host != null && host in desktopSiteStore.loadDesktopSiteHosts()),
            // The tab's translation goes with its dropped WebView (as the renderer-gone path drops it).
            loadPageUrl = { reloaded, _ ->
                translations.translations.remove(reloaded.id)?.dispose()
                reloads[reloaded.id] = (reloads[reloaded.id] ?: 0) + 1
            },
            removeBookmark = { scope.launch { actions.removeBookmark(currentUrl.orEmpty()) } },
            addCurrentBookmark = { scope.launch { actions.addCurrentBookmark(currentUrl.orEmpty(), tab) } },
            shareCurrentPage = { dismiss ->
                ChatShareSystem.shareTextViaChooser(context, currentUrl.orEmpty())
                dismiss()
            },
            openNewTabSearchSheetFromCurrentPageMenu = {
                menu.menuVisible.value = false
                openNewTab()
            },
            // The page is captured in its tab's WebView (captureCurrentHomeWebBrowserContext) and opens the chat about it.
            captureContext = {
                webViews[tab.id]?.let { view ->
                    captureTabId.value = tab.id
                    val provider = AndroidWebPageContextProvider(view, tab.id, WebPageContextSource.HomeWebBrowser) {
                        !BrowserUtils.isLoadComplete(view.url, progresses[tab.id], view.progress.coerceIn(0, 100))
                    }
                    scope.launch {
                        captureCurrentHomeWebBrowserContext(provider, tab, onOpenSheetWithWebPageContext, {
                            notice.value = "网页内容获取失败，请重试"
                        }, captureTabId)
                    }
                }
            },
            // As OpenMagicForCurrentPageCallback: the menu closes; an http(s) page opens the magic sheet.
            openMagicForCurrentPage = { source ->
                if (!LocalHtmlUrls.isLocalHtmlUrl(tab.url)) {
                    menu.menuVisible.value = false
                    if (HomeWebBrowserScriptUrls.isHttpUrl(currentUrl)) {
                        banner.selectedUrl.value = currentUrl
                        AnalyzeTracker.trackWebFeatureUsed("open_magic", source)
                    } else notice.value = "当前网页无法运行脚本"
                }
            },
            openTranslationOptions = translations.openOptions(tab, webViews, session().second, scope) { notice.value = it },
            openSettingsFromMenu = { settingsActions.openBrowserSettings(AndroidBrowserSettingsPage.Home) },
            setCurrentPageDesktopSiteEnabled = SetCurrentPageDesktopSiteCallback(
                tab, webViews, desktopSiteStore, desktopSiteOverrides, desktopSiteRevision, emptyMap(),
            ),
        )
        val download = { id: String -> menu.browserState.value.downloads.firstOrNull { it.id == id } }
        val setSync = setSyncSettingsAction(settingsActions) { scope.launch { onSyncSettingsChange(it) } }
        HomeWebBrowserSettingsOverlay(
            // A settings row's address: the settings close; a page tab loads it, a new tab page gets a tab of its own
            // (as OpenSettingsUrlCallback does).
            state, tab, menu, context, { notice.value = it },
            { url ->
                menu.settingsVisible.value = false
                browserPort.applyTabState(if (!tab.isNewTab) state.updateSelectedTab(url) else state.addTab(url))
                onTabSelected(browserPort.activeTabId)
            },
            { scope.launch { actions.addCurrentBookmark(currentUrl.orEmpty(), tab) } },
            { scope.launch { actions.removeBookmark(it) } },
            { parent, name -> scope.launch { actions.createBookmarkFolder(name, parent) } },
            { id, name -> scope.launch { actions.renameBookmarkFolder(name, id) } },
            { scope.launch { actions.deleteBookmarkFolder(it) } }, { scope.launch { actions.deleteHistory(it) } },
            // The downloads page's rows (by id) and the sync page's switch (recent tabs).
            deleteDownloadAction(settingsActions), { id -> download(id)?.let(openDownloadAction(settingsActions)) },
            { id -> download(id)?.let(cancelDownloadAction(settingsActions)) }, { id -> download(id)?.let(retryDownloadAction(settingsActions)) },
            { id, name -> download(id)?.let { renameDownloadAction(settingsActions)(it, name) } },
            { on -> menu.browserState.value.syncSettings.let { setSync(WebBrowserSyncSettings(it.bookmarksEnabled, it.historyEnabled, on as Boolean)) } },
            { engine -> settingsActions.updateBrowserState { it.copy(searchEngine = engine as String) } },
            { enabled -> settingsActions.updateBrowserState { it.copy(pinchEnabled = enabled) } },
            { range ->
                val now = System.currentTimeMillis()
                scope.launch { actions.clearBrowserData(now, (range as HomeWebBrowserClearDataRange).sinceMillis(now)) }
            },
            { menu.menuVisible.value = true }, { },
        )
        HomeWebBrowserTranslationOverlay(translations, tab, webViews, session().second, scope) { notice.value = it }
        // The page's scripts (the magic sheet's 运行, a web script from the skills sheet) run in the current tab.
        val accessToken = session().second
        HomeWebBrowserSkillOverlays(banner, skillsApi, scriptApi, accessToken, { }, { _, _ -> }, { }) { scriptId ->
            val pageUrl = currentUrl.orEmpty()
            scope.launch {
                handleMagicRunSelection(
                    MagicRunSelection(HomeWebBrowserScript(scriptId, "", "", "", null, pageUrl, null, null), pageUrl, "page_menu"),
                    scriptApi, PageAutomationContext(HomeWebBrowserScriptRoute(tab.id, pageUrl)), browserPort.browserState, webViews,
                    accessToken, "page_menu", UUID.randomUUID().toString(), System.currentTimeMillis(), { notice.value = it },
                )
            }
        }
    }
}

/** The selected tab's page: progress, a main-frame load error with its retry, and the tab's WebView. */
@Composable
private fun TabPage(
    browserPort: HomeV2LiveBrowserPort,
    tab: HomeWebBrowserTab,
    url: String,
    webViews: SnapshotStateMap<String, WebView>,
    progresses: SnapshotStateMap<String, Float>,
    loadErrors: SnapshotStateMap<String, ChatWebPreviewLoadError>,
    errorFlags: SnapshotStateMap<String, Boolean>,
    reload: Int,
    navigationState: MutableState<WebBrowserNavigationState>,
    referralViews: SnapshotStateMap<String, CouponReferralNavigationState?>,
    session: () -> Pair<String, String>,
    translations: SnapshotStateMap<String, WebBrowserTranslationState>,
    fileChooser: (ValueCallback<Array<Uri>>, WebChromeClient.FileChooserParams?) -> Boolean,
    pageVisited: AppContentLambda,
    attachDownloads: (WebView, String) -> Unit,
    cache: TabWebViewCache,
    snapshots: SnapshotStateMap<String, Bitmap>,
    chatPinchEnabled: Boolean,
    chatPinch: State<(PinchEvent) -> Unit>,
    openInNewTab: (String) -> Unit,
) {
    // A local HTML file's tab shows the file's page, served from the local HTML store.
    if (tab.localHtmlDocumentId != null) return HomeWebBrowserLocalHtmlPage(browserPort, tab, cache)
    val progress = progresses[tab.id] ?: 0f
    Column(Modifier.fillMaxSize()) {
        if (progress < 1f) LinearProgressIndicator(progress = { progress }, modifier = Modifier.fillMaxWidth())
        loadErrors[tab.id]?.let { error ->
            Text(error.title)
            Text(error.message)
            TextButton(onClick = { loadErrors.remove(tab.id); errorFlags.remove(tab.id); webViews[tab.id]?.reload() }) { Text(error.suggestion) }
        }
        // A tab whose renderer is gone shows no page until the retry makes it a new WebView.
        if (loadErrors[tab.id]?.code == RENDER_PROCESS_GONE) return@Column
        Box(Modifier.fillMaxSize()) {
            // A reload from the page menu drops the tab's WebView: a new one loads the address. The WebView stands in the
            // tab's touch container (as WebBrowserViewFactory builds it), which turns a pinch into the chat pinch's events.
            key(tab.id, reload) { AndroidView(
                factory = { context ->
                    HomeWebBrowserTouchContainer(context).apply {
                        attachWebView(webViews.getOrPut(tab.id) {
                            createTabWebView(
                                context, tab, browserPort, webViews, progresses, loadErrors, errorFlags, navigationState, referralViews,
                                session, translations, fileChooser, pageVisited, cache, snapshots, openInNewTab,
                            ).also { attachDownloads(it, tab.id) }
                        })
                    }
                },
                update = { container ->
                    container.webView?.let { loadTabUrl(it, url) }
                    container.chatPinchEnabled = chatPinchEnabled
                    container.onChatPinchEvent = { event -> chatPinch.value.invoke(event) }
                },
                // A released view that is no longer its tab's (reloaded, closed) is destroyed.
                onRelease = { container -> container.webView?.takeIf { view -> webViews.values.none { it === view } }?.destroy() },
                modifier = Modifier.fillMaxSize(),
            ) }
        }
    }
}

/** The page's download-name capture (BrowserWebViewClient's): one capture-phase listener per document. */
private val DOWNLOAD_METADATA_CAPTURE = """
(function(){
  if (window.__bravadorDownloadMetadataCaptureInstalled) return true;
  window.__bravadorDownloadMetadataCaptureInstalled = true;
  document.addEventListener('click', function(event) {
    var target = event && event.target;
    var anchor = target && target.closest ? target.closest('a[download]') : null;
    if (!anchor) return;
    var sourceUrl = String(anchor.href || '');
    var fileName = String(anchor.download || '');
    if (!fileName || (!sourceUrl.startsWith('blob:') && !sourceUrl.startsWith('data:'))) return;
    var bridge = window.BravadorDownloadBridge;
    if (bridge) bridge.registerMetadata(sourceUrl, fileName);
  }, true);
  return true;
})()
""".trimIndent()

private const val RENDER_PROCESS_GONE = "RENDER_PROCESS_GONE"
private const val REFERRAL_ORIGIN = "https://web.app.example"
private const val REFERRAL_BACK =
    "(() => { const n = window.__bravadorReferralNativeNavigation; if (!n?.back) return false; n.back(); return true; })()"

private fun isReferralPage(url: String?) = ReferralUrlGuard.isTrustedReferralUrl(url, REFERRAL_ORIGIN, true, true, true)

/** Loads [url] unless the view already shows it (its tag holds the last address loaded or reached). */
private fun loadTabUrl(view: WebView, url: String) {
    if (view.tag == url) return
    view.tag = url
    val desktop = HomeBrowserUrlUtils.extractHostFromUrl(url)
        ?.let { host -> host in DesktopSiteHostStore(view.context).loadDesktopSiteHosts() } == true
    AndroidBravadorWebViewSession.loadUrlWithHeaders(view, url, emptyMap(), desktop)
}

/**
 * The tab-side WebView: the home browser's HomeV2BrowserWebView with the session setup, a client that reports the load
 * to the screen and the port, and a renderer-gone handler that drops the torn-down view, so the tab gets a new one.
 */
private fun createTabWebView(
    context: Context,
    tab: HomeWebBrowserTab,
    port: HomeV2LiveBrowserPort,
    webViews: SnapshotStateMap<String, WebView>,
    progresses: SnapshotStateMap<String, Float>,
    loadErrors: SnapshotStateMap<String, ChatWebPreviewLoadError>,
    errorFlags: SnapshotStateMap<String, Boolean>,
    navigationState: MutableState<WebBrowserNavigationState>,
    referralViews: SnapshotStateMap<String, CouponReferralNavigationState?>,
    session: () -> Pair<String, String>,
    translations: SnapshotStateMap<String, WebBrowserTranslationState>,
    fileChooser: (ValueCallback<Array<Uri>>, WebChromeClient.FileChooserParams?) -> Boolean,
    pageVisited: AppContentLambda,
    cache: TabWebViewCache,
    snapshots: SnapshotStateMap<String, Bitmap>,
    openInNewTab: (String) -> Unit,
): WebView = HomeV2BrowserWebView(context).apply {
    AndroidBravadorWebViewSession.configureWebView(this)
    settings.javaScriptEnabled = true
    // A pop-up (window.open, a target=_blank link) comes as a window, which HomeWebBrowserChromeClient's onCreateWindow
    // takes: a user's pop-up opens its address in a new tab (an automatic one is refused; another app's link, from the
    // page's own origin, goes to that app) and the window closes.
    settings.setSupportMultipleWindows(true)
    val tabView = this
    val popups = HomeWebBrowserChromeClient(
        mutableStateOf(true), android.graphics.Color.WHITE, false, object : State<String> { override val value get() = tabView.url.orEmpty() },
        mutableStateOf({ url: String, _: String? -> loadTabUrl(tabView, url) }), mutableStateOf({ url: String, _: String? -> openInNewTab(url) }),
    )
    val tabId = tab.id
    addJavascriptInterface(ReferralJsBridge(this, ::isReferralPage) { referralViews[tabId] = it }, "BravadorReferralNavigation")
    // The tab's referral owner (user, token, bridge nonce) for the page it shows, as the preview's binding keeps it.
    val binding = CouponReferralWebBinding(this, tabId, session) { REFERRAL_ORIGIN }
    // The page the tab last started (BrowserWebViewClient's currentUrl), which its thumbnail capture checks.
    val pageUrl = AtomicReference<String?>()
    fun report(view: WebView, progress: Float) {
        progresses[tabId] = progress
        // A hidden tab's load (one left while loading) keeps to its own tab.
        if (port.browserState.selectedTab.id != tabId) return
        val state = WebBrowserNavigationState(view.canGoBack(), view.canGoForward(), progress < 1f, progress)
        navigationState.value = state
        port.activeId = tabId
        port.canGoBack = state.canGoBack
        port.canGoForward = state.canGoForward
        port.publishTabs()
    }
    // The client has torn the view down; the tab shows the renderer error (RenderGoneHandler's) until its retry.
    webViewClient = object : AuthWebViewClient({ view, _ ->
        webViews.remove(tabId)
        translations.remove(tabId)?.dispose()
        progresses.remove(tabId)
        errorFlags[tabId] = true
        loadErrors[tabId] = ChatWebPreviewLoadError(
            view.url.orEmpty(), "预览意外中断", "页面运行异常，已暂停预览。你可以重新加载。", "重新加载", RENDER_PROCESS_GONE,
        )
    }) {
        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            url?.let(binding::onPageStarted)
            url?.let(pageUrl::set)
            loadErrors.remove(tabId)
            errorFlags.remove(tabId)
            report(view, 0.08f)
        }

        override fun onPageFinished(view: WebView, url: String?) {
            super.onPageFinished(view, url)
            AndroidBravadorWebViewSession.cookieFlushScheduler.requestFlush()
            report(view, 1f)
            if (url.isNullOrBlank()) return
            // As BrowserWebViewClient: a blob:/data: anchor's download name goes to the tab's download bridge (before the
            // referral page's own script).
            view.evaluateJavascript(DOWNLOAD_METADATA_CAPTURE, null)
            // Without a valid owner the page gets native actions with new chat off (the preview's fallback).
            if (isReferralPage(url)) view.evaluateJavascript(binding.resolveConfig()?.let(CouponReferralScripts::buildInjectionScript)
                ?: "if(window.__bravadorReferralDesignConfig) window.__bravadorReferralDesignConfig.supportsNewChat=false; window.__bravadorReferralNativeActions=true;", null)
            // The reached address and title go into the tab (the surface's PageChanged); the tag keeps it from loading
            // the address again.
            view.tag = url
            val state = port.browserState
            val tabs = state.tabs.map {
                if (it.id == tabId) it.copy(url = url, title = BrowserUtils.resolveTitleFromUrl(url, view.title)) else it
            }
            port.applyTabState(resolveSelectedTab(state.selectedTabId, tabs, state.isManagingTabs))
            pageVisited(tabId, url, BrowserUtils.resolveTitleFromUrl(url, view.title))
            // As BrowserWebViewClient: the page's thumbnail (the tab's snapshot, which its grid card shows) is taken
            // after this callback returns; the app's own pages are not captured.
            if (!UrlOrigins.isOnOrigin(url, listOf("https://app.example"))) {
                view.post(WebViewThumbnailCapture(webViews, tab, view, pageUrl) { id: Any?, bitmap: Any? -> snapshots[id as String] = bitmap as Bitmap })
            }
        }

        // The page's action links (the injected script's) go to the app's router (CouponReferralWebPreview.shouldOverrideUrl):
        // the owner goes along only while the tab is shown and focused; the return refreshes the page's owner.
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val sourceUrl = view.url
            val trustedReferralPage = view.isShown && view.hasWindowFocus()
            val url = request.url.toString()
            if (CouponReferralWebRouter.routeWebUrl(
                url, sourceUrl, request.hasGesture(), request.isForMainFrame, trustedReferralPage,
                binding.resolveConfig()?.takeIf { trustedReferralPage },
            ) { if (sourceUrl != null && view.url == sourceUrl) binding.onUrlUpdated(sourceUrl) }) return true
            // Another app's link (intent:, a custom scheme) goes to that app (ExternalAppLaunchAction kind 0); when none
            // takes it, an intent's web fallback loads in the tab, else the user is told.
            if (!request.isForMainFrame || IntentFallbackParser.parseUrl(url) !is RequestExternalApp) return false
            if (!ExternalAppLauncher.open(view.context, url)) {
                IntentFallbackParser.getIntentFallbackUrl(url)?.let { loadTabUrl(view, it) }
                    ?: Toast.makeText(view.context, "未能打开对应应用", Toast.LENGTH_SHORT).show()
            }
            return true
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            // Only main-frame failures are shown; an aborted load is none.
            if (request?.isForMainFrame != true || error?.description?.contains("ERR_ABORTED") == true) return
            errorFlags[tabId] = true
            loadErrors[tabId] = ChatWebPreviewLoadError(
                request.url?.toString().orEmpty(), "网页无法打开", error?.description?.toString().orEmpty(), "重新加载",
                error?.errorCode?.toString().orEmpty(),
            )
            report(view, 1f)
        }
    }
    webChromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            report(view, newProgress.coerceIn(0, 100) / 100f)
        }

        override fun onShowFileChooser(
            view: WebView, filePathCallback: ValueCallback<Array<Uri>>, params: FileChooserParams?,
        ): Boolean = fileChooser(filePathCallback, params)

        // As BrowserChromeClient: a null view is hidden at once; the shown one is the cache's fullscreen entry until the
        // page (or its tab leaving) hides it (PendingActionDispatcher: detached, entry cleared, the page told).
        override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
            if (view == null) return callback?.onCustomViewHidden() ?: Unit
            cache.navigator.consumePending(null)
            val entry = HomeWebBrowserFullscreenEntry(tabId, view, callback)
            cache.navigator.pending = entry
            cache.fullscreenEntry.value = entry
        }

        override fun onHideCustomView() {
            cache.navigator.consumePending(tabId)
        }

        override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean =
            popups.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
    }
}

/**
 * A tab's downloads, as the preview's (AndroidWebPreviewDownloads.attach): the page's bridge and a download listener
 * whose request waits for the confirmation; a download the tab cannot take shows the failure notice. A network video
 * or audio file (the listener's DownloadRequestFilter) is taken over: it opens in the native player (the surface's
 * slot 41) with the page's user agent, referer and cookies.
 */
private fun attachTabDownloads(
    view: WebView, tabId: String, actions: HomeWebBrowserDownloadActions, bridges: MutableMap<String, WebDownloadBridge>,
    onDirectMediaRoute: (HomeWebBrowserDirectMediaRoute) -> Unit,
) {
    val bridge = WebDownloadBridge(view.context.cacheDir).also { bridges[tabId] = it }
    view.addJavascriptInterface(bridge, "BravadorDownloadBridge")
    val playMedia = object : RuntimeReadyCallback {
        override fun invoke(url: Any?, mimeType: Any?, userAgent: Any?, referrer: Any?): Any {
            val headers = listOf("User-Agent" to userAgent, "Referer" to referrer, "Cookie" to CookieManager.getInstance().getCookie(url as String))
            val item = HomeWebBrowserDirectMediaItem(url, headers.mapNotNull { (k, v) -> (v as? String)?.let { k to it } }.toMap(), mimeType as String?)
            onDirectMediaRoute(HomeWebBrowserDirectMediaRoute(listOf(item), 0, tabId))
            return true
        }
    }
    HomeWebBrowserDownloads.setupDownloadListener(view, bridge, playMedia, { request ->
        actions.pendingDownload.value = request
        actions.pendingDownloadId.value = tabId
    }) { actions.markDownloadFailed(null) }
}

/** The fullscreen view over the window's decor, system bars hidden; FullscreenOverlayDisposable puts all back. */
@Composable
private fun FullscreenOverlay(entry: HomeWebBrowserFullscreenEntry) {
    val window = (LocalContext.current as? Activity)?.window
    val isDarkTheme = rememberUpdatedState(isSystemInDarkTheme())
    DisposableEffect(entry) {
        val decor = window?.decorView as? ViewGroup
        val container = FrameLayout(entry.content.context).apply { setBackgroundColor(android.graphics.Color.BLACK) }
        (entry.content.parent as? ViewGroup)?.removeView(entry.content)
        container.addView(entry.content, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        decor?.addView(container, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        val controller = decor?.let { WindowCompat.getInsetsController(window, it) }
        val insets = decor?.let(ViewCompat::getRootWindowInsets)
        val previousBehavior = controller?.systemBarsBehavior
        val statusBarsWereVisible = insets?.isVisible(WindowInsetsCompat.Type.statusBars()) ?: true
        val navigationBarsWereVisible = insets?.isVisible(WindowInsetsCompat.Type.navigationBars()) ?: true
        controller?.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        controller?.hide(WindowInsetsCompat.Type.systemBars())
        FullscreenOverlayDisposable(
            entry.content, container, decor ?: container, controller, previousBehavior, statusBarsWereVisible,
            navigationBarsWereVisible, window, decor, isDarkTheme,
        )
    }
}
