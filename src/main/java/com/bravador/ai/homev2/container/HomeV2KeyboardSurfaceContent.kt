/*
 * Composes the home browser surface: it turns many hoisted states and action holders into plain
 * values and callbacks and hands them all, by position, to HomeWebBrowserScreen. Snapshot state is
 * read here, so this composable recomposes when those states change. Callbacks are wrapped in
 * remember, keyed on the objects they capture, so a new instance appears only when a captured
 * object is replaced. Several derived flags combine transition, loading, overlay and sheet state
 * to decide whether the browser hint shows, whether back swipe is allowed, and whether
 * accessibility and navigation gestures are suppressed.
 */
package com.bravador.ai.homev2.container

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.semantics.clearAndSetSemantics
import com.bravador.ai.HomeBrowserRepositories
import com.bravador.ai.HomeWebBrowserScreen
import com.bravador.ai.auth.SuspendCall
import com.bravador.ai.blockNavigationGestures
import com.bravador.ai.chat.ChatHostRegistry
import com.bravador.ai.chat.VideoSearchBrowserRoute
import com.bravador.ai.chat.backSwipe
import com.bravador.ai.chat.skills.ChatSkillsComposerContext
import com.bravador.ai.home.HomeUiState
import com.bravador.ai.home.HomeWebBrowserTab
import com.bravador.ai.home.webbrowser.HomeWebBrowserChatSheetExitSignal
import com.bravador.ai.home.webbrowser.HomeWebBrowserDirectMediaRoute
import com.bravador.ai.home.webbrowser.MagicRunSelection
import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort
import com.bravador.ai.homev2.container.actions.HomeBrowserActions
import com.bravador.ai.homev2.container.actions.HomeV2DrawerActions
import com.bravador.ai.homev2.container.actions.SheetChatActions
import com.bravador.ai.homev2.container.effects.HomeV2BrowserSyncActions
import com.bravador.ai.homev2.container.presentation.InboxState
import com.bravador.ai.homev2.contracts.HomeV2InputPhase
import com.bravador.ai.homev2.controller.HomeV2Controller
import com.bravador.ai.homev2.input.HomeV2InputState
import kotlinx.coroutines.CoroutineScope
import overlay.OverlayHidden
import overlay.OverlayShown
import overlay.OverlayState

/**
 * Declared on BoxScope, so it must be called inside a Box content lambda; most parameters are
 * MutableState objects owned by the caller, which this function reads directly and writes through
 * the callbacks it builds.
 */
@Composable
internal fun BoxScope.HomeV2KeyboardSurfaceContent(
    controller: HomeV2Controller,
    dependencies: HomeBrowserRepositories,
    accessToken: String,
    visibility: ChatAlphaTransition,
    presentation: InboxState,
    actionsHandler: HomeV2DrawerActions,
    navigationActions: HomeBrowserActions,
    effects: HomeV2BrowserSyncActions,
    inputState: HomeV2InputState,
    browserAdapter: HomeV2LiveBrowserPort,
    key: String,
    authState: SuspendCall,
    label: String,
    flag: Boolean,
    secondaryBrowserAdapter: HomeV2LiveBrowserPort,
    itemsState: MutableState<List<String>>,
    otherItemsState: MutableState<List<HomeWebBrowserTab>>,
    focusManager: FocusManager,
    focusedState: MutableState<Boolean>,
    sheetOpen: MutableState<Boolean>,
    pendingUrl: MutableState<String?>,
    sheetRouteKey: MutableState<String?>,
    chatController: ChatHostRegistry,
    anchorState: MutableState<Rect?>,
    contentActions: SheetChatActions,
    scrollState: MutableState<Rect?>,
    dismissState: MutableState<String?>,
    scope: CoroutineScope,
    routeState: MutableState<HomeWebBrowserDirectMediaRoute?>,
    contentState: MutableState<VideoSearchBrowserRoute?>,
    webState: MutableState<MagicRunSelection?>,
    onBack: () -> Unit,
    isLoadingState: State<Boolean>,
    uiState: MutableState<HomeUiState>,
    canShowState: State<Boolean>,
    isMenuOpenState: MutableState<Boolean>,
    isPickerOpenState: MutableState<Boolean>,
    isDownloadOpenState: MutableState<Boolean>,
    isShareOpenState: MutableState<Boolean>,
    webPageState: MutableState<HomeWebBrowserChatSheetExitSignal?>,
    uiEventState: State<OverlayState>,
    inputPhaseState: State<HomeV2InputPhase>,
    ownerId: String,
) {
    // Bound controller references, remembered per controller so their identity changes only when a
    // different controller is passed in.
    val openHistory = remember(controller) { controller::closeDrawer }
    val openTabs = remember(controller) { controller::popSettingsRoute }
    val stateFlow = controller.stateFlow
    // An empty skills context, with a blank query and empty lists, is always what gets passed.
    val skillsQuery = ChatSkillsComposerContext("", emptyList(), emptyList())
    val currentTab = currentTab(secondaryBrowserAdapter)
    // Reading .value during composition subscribes this function, so a change to either list
    // triggers recomposition.
    val items = itemsState.value
    val otherItems = otherItemsState.value
    val bookmarks = dependencies.bookmarks
    val history = dependencies.history
    val openTabsRepository = dependencies.openTabs
    // A blank token, including one made only of whitespace, counts as signed out.
    val isSignedIn = !accessToken.isBlank()
    val transition = visibility.transition
    // True unless the transition both targets and rests at true, is not running and nothing is
    // loading; for example, target true with current still false gives true.
    val isTransitionUnsettled = !transition.targetState || !transition.currentState ||
        transition.isRunning || isLoadingState.value
    // The hint needs browser mode, canShowState true, a closed inbox, no search or edit, no direct
    // media route or pending URL, and every menu, picker, download and share panel closed; any
    // single failing condition hides it.
    val showsBrowserHint = !presentation.isOpen() &&
        uiState.value.isBrowserMode() &&
        canShowState.value &&
        !uiState.value.isSearching() &&
        !uiState.value.isEditing() &&
        routeState.value == null &&
        pendingUrl.value == null &&
        !isMenuOpenState.value &&
        !isPickerOpenState.value &&
        !isDownloadOpenState.value &&
        !isShareOpenState.value
    val openDrawer = remember(actionsHandler) { actionsHandler::openDrawer }
    val openNewTab = remember(navigationActions) { navigationActions::openNewTab }
    // The web-page sheet counts as open only when it belongs to the current tab.
    val isWebPageSheetOpen = if (sheetOpen.value) {
        val routeKey = sheetRouteKey.value
        val tabId = currentTab(secondaryBrowserAdapter).id
        // A tab with no id is compared against the bare prefix; for tab id t7 the key must equal
        // sheet.web-page.t7.
        routeKey == "sheet.web-page." + (tabId ?: "")
    } else {
        false
    }
    val exitSignal = webPageState.value
    val onBrowserEvent = remember(effects) { effects::onBrowserEvent }
    val directMediaUrl = routeState.value?.url
    val videoRoute = contentState.value
    val magicRun = webState.value
    val baseModifier = Modifier.fillMaxSize()
    val pageHistory = currentTab(secondaryBrowserAdapter).navigation()
    // Back swipe is disabled while loading and when the current tab exposes no navigation history.
    val canSwipeBack = pageHistory != null && pageHistory.canGoBack() && !isLoadingState.value
    val onSwipeBack = remember(inputState) { InputStateCallback(inputState, 1) }
    val swipeModifier = baseModifier.backSwipe(onSwipeBack, canSwipeBack)
    var semanticsModifier: Modifier = Modifier
    // Hides the page from accessibility while the overlay covers it.
    if (uiEventState.value is OverlayShown && !isLoadingState.value) {
        // remember without keys keeps the same semantics callback for the life of this
        // composition.
        semanticsModifier = Modifier.clearAndSetSemantics(remember { StatelessCallback(11) })
    }
    // Operator precedence groups this as phase-blocks OR (overlay not hidden AND not loading), so
    // any overlay state other than OverlayHidden blocks gestures, while semantics are cleared only
    // for OverlayShown.
    val surfaceModifier = swipeModifier.then(semanticsModifier).blockNavigationGestures(
        inputPhaseState.value.blocksNavigation ||
            uiEventState.value !is OverlayHidden && !isLoadingState.value
    )
    val onInputAction = remember(inputState) { InputStateCallback(inputState, 2) }
    val onTabSelected = remember(secondaryBrowserAdapter) { BrowserPortCallback(secondaryBrowserAdapter, 0) }
    val onTabOpened = remember(browserAdapter, secondaryBrowserAdapter) {
        BrowserPortPairCallback(browserAdapter, secondaryBrowserAdapter, 0)
    }
    // Kinds 1 and 2 make MutableStateSetter write the list straight into the matching state.
    val onItemsChanged = remember(itemsState) { MutableStateSetter(itemsState, 1) }
    val onOtherItemsChanged = remember(otherItemsState) { MutableStateSetter(otherItemsState, 2) }
    val openSettings = remember(controller) { controller::openSettings }
    // The lambda captures all four objects and is keyed on all of them, so a new callback is made
    // only when one of them is replaced.
    val onQuerySubmitted = remember(controller, focusManager, focusedState, sheetOpen) {
        { query: String -> submitQuery(controller, focusManager, focusedState, sheetOpen, query) }
    }
    // Kind 3 routes the Boolean through setFlag rather than a direct assignment.
    val onFocusChanged = remember(focusedState) { MutableStateSetter(focusedState, 3) }
    val onTabClosed = remember(browserAdapter, secondaryBrowserAdapter) {
        BrowserPortPairCallback(browserAdapter, secondaryBrowserAdapter, 1)
    }
    // The keys and the call arguments list the same seven objects in different orders; the call
    // must follow openChatSheet's parameter order, not the key order.
    val onOpenChatSheet = remember(
        focusManager, focusedState, pendingUrl, sheetRouteKey, chatController, anchorState, sheetOpen
    ) {
        { url: String ->
            openChatSheet(
                focusManager, chatController, focusedState, pendingUrl, sheetRouteKey, anchorState, sheetOpen, url
            )
        }
    }
    // These are the same objects as above, but this variant passes sheetOpen before sheetRouteKey,
    // so its argument order differs from openChatSheet.
    val onOpenChatSheetWithPrompt = remember(
        focusManager, focusedState, pendingUrl, sheetOpen, sheetRouteKey, chatController, anchorState
    ) {
        { url: String, prompt: String ->
            openChatSheetWithPrompt(
                focusManager, chatController, focusedState, pendingUrl, sheetOpen, sheetRouteKey, anchorState,
                url, prompt
            )
        }
    }
    // ownerId is a key because the lambda captures it; a new owner yields a new callback.
    val onOpenSheet = remember(sheetRouteKey, contentActions, ownerId) {
        { route: String -> openSheet(contentActions, ownerId, sheetRouteKey, route) }
    }
    val onOpenSheetChat = remember(sheetRouteKey, contentActions, chatController, ownerId) {
        { route: String -> openSheetChat(contentActions, ownerId, chatController, sheetRouteKey, route) }
    }
    val onAnchorChanged = remember(scrollState, dismissState) { StatePairCallback(1, scrollState, dismissState) }
    // The caller's coroutine scope is captured, so passing a new scope produces a new callback.
    val onSyncRequested = remember(scope, effects) { ScopedSyncCallback(1, scope, effects) }
    val onRepositoryAction = remember(scope, dependencies, key, effects) {
        ScopedRepositoryCallback(scope, dependencies, key, effects)
    }
    // Kind 0 sets the route only while none is set, and logs a direct_media_playback event each
    // time it does.
    val onDirectMediaRoute = remember(routeState) { MutableStateSetter(routeState, 0) }
    val onVideoRoute = remember(contentState, inputState) { SearchRouteHandler(contentState, inputState) }
    val onMagicRunAction = remember(webState) { StateCallback(webState, 1) }
    val onInputEvent = remember(inputState, controller) { InputControllerCallback(inputState, controller, 3) }
    val onControllerInput = remember(inputState, controller) { ControllerInputHandler(controller, inputState) }
    // Arguments are positional, so any change to HomeWebBrowserScreen's parameter order must be
    // mirrored here exactly; adjacent Boolean values such as isTransitionUnsettled and
    // showsBrowserHint would still compile if swapped.
    HomeWebBrowserScreen(
        browserAdapter,
        openHistory,
        openTabs,
        stateFlow,
        onInputAction,
        currentTab,
        items,
        otherItems,
        key,
        bookmarks,
        history,
        openTabsRepository,
        isSignedIn,
        accessToken,
        authState,
        label,
        flag,
        isTransitionUnsettled,
        showsBrowserHint,
        onTabSelected,
        onTabOpened,
        onItemsChanged,
        onOtherItemsChanged,
        openDrawer,
        openSettings,
        onQuerySubmitted,
        openNewTab,
        onFocusChanged,
        onTabClosed,
        isWebPageSheetOpen,
        exitSignal,
        onOpenChatSheet,
        onOpenChatSheetWithPrompt,
        onOpenSheet,
        onOpenSheetChat,
        onAnchorChanged,
        onBrowserEvent,
        onSyncRequested,
        onRepositoryAction,
        directMediaUrl,
        onDirectMediaRoute,
        videoRoute,
        onVideoRoute,
        magicRun,
        onMagicRunAction,
        skillsQuery,
        onInputEvent,
        onControllerInput,
        onBack,
        surfaceModifier,
    )
}
