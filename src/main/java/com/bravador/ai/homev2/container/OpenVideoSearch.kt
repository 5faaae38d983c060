package com.bravador.ai.homev2.container

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Rect
import com.bravador.ai.VIDEO_SEARCH_PAGE_URL
import com.bravador.ai.chat.ChatHostId
import com.bravador.ai.chat.VideoSearchBrowserRoute
import com.bravador.ai.chat.VideoSearchIntent
import com.bravador.ai.home.HomeUiState
import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort
import com.bravador.ai.homev2.container.actions.SheetChatActions
import com.bravador.ai.homev2.controller.HomeV2Controller
import java.util.UUID

/**
 * Adapts openVideoSearch to a (ChatHostId, VideoSearchIntent) -> Boolean callback. All screen
 * state is fixed at construction, and only the destination and the intent vary per call.
 */
internal class OpenVideoSearch(
    private val focusManager: FocusManager,
    private val childHorizontalGestureRegions: SnapshotStateMap<String, Rect>,
    private val sheetDismissActions: SheetChatActions,
    private val home: HomeV2Controller,
    private val browserPort: HomeV2LiveBrowserPort,
    private val childHorizontalScrollLocked: MutableState<Boolean>,
    private val webBrowserSearchSheetPresented: MutableState<Boolean>,
    private val webPreviewUrl: MutableState<String?>,
    private val webBrowserState: HomeV2LiveBrowserPort,
    private val pendingVideoSearchRoute: MutableState<VideoSearchBrowserRoute?>,
    private val uiState: MutableState<HomeUiState>
) : (ChatHostId, VideoSearchIntent) -> Boolean {
    override fun invoke(destinationHost: ChatHostId, searchIntent: VideoSearchIntent): Boolean {
        // The Boolean from openVideoSearch is returned unchanged to the caller.
        return openVideoSearch(
            focusManager = focusManager,
            childHorizontalGestureRegions = childHorizontalGestureRegions,
            sheetDismissActions = sheetDismissActions,
            home = home,
            browserPort = browserPort,
            childHorizontalScrollLocked = childHorizontalScrollLocked,
            webBrowserSearchSheetPresented = webBrowserSearchSheetPresented,
            webPreviewUrl = webPreviewUrl,
            webBrowserState = webBrowserState,
            pendingVideoSearchRoute = pendingVideoSearchRoute,
            uiState = uiState,
            destinationHost = destinationHost.value,
            intent = searchIntent
        )
    }
}

/**
 * Hands a video search asked for in the chat host [destinationHost] to the home browser: what covers the home closes,
 * the video search page opens in a tab (a new one beside a page, else the blank tab, as an external link opens), the
 * home shows that tab, and [pendingVideoSearchRoute] holds the route until the browser screen has put [intent]'s
 * keyword into the page's search (awaitVideoSearchResult). False, with nothing changed, while home cannot navigate.
 */
internal fun openVideoSearch(
    focusManager: FocusManager,
    childHorizontalGestureRegions: SnapshotStateMap<String, Rect>,
    sheetDismissActions: SheetChatActions,
    home: HomeV2Controller,
    browserPort: HomeV2LiveBrowserPort,
    childHorizontalScrollLocked: MutableState<Boolean>,
    webBrowserSearchSheetPresented: MutableState<Boolean>,
    webPreviewUrl: MutableState<String?>,
    webBrowserState: HomeV2LiveBrowserPort,
    pendingVideoSearchRoute: MutableState<VideoSearchBrowserRoute?>,
    uiState: MutableState<HomeUiState>,
    destinationHost: String,
    intent: VideoSearchIntent,
): Boolean {
    if (!home.canNavigate()) return false
    webPreviewUrl.value = null
    focusManager.clearFocus(force = true)
    childHorizontalScrollLocked.value = false
    childHorizontalGestureRegions.clear()
    webBrowserSearchSheetPresented.value = false
    sheetDismissActions.submitQuery("video_search_opened")
    val state = webBrowserState.browserState
    webBrowserState.applyTabState(
        if (state.selectedTab.isNewTab) state.updateSelectedTab(VIDEO_SEARCH_PAGE_URL) else state.addTab(VIDEO_SEARCH_PAGE_URL),
    )
    val tab = browserPort.activeTabId
    pendingVideoSearchRoute.value = VideoSearchBrowserRoute(UUID.randomUUID().toString(), tab.id, ChatHostId(destinationHost), intent)
    home.selectTab(tab)
    uiState.value = uiState.value.showWebBrowser()
    return true
}
