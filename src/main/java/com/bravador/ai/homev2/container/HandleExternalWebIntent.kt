/*
 * Opens the URL of an external web intent in the home browser, either as a new tab or by reusing a
 * blank selected tab. A null request does nothing. When home cannot navigate, the request is
 * consumed without opening anything. When browser state is not loaded yet, it returns without
 * consuming, so the request stays pending for a later call. A URL that fails normalization is also
 * consumed.
 */
package com.bravador.ai.homev2.container

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Rect
import com.bravador.ai.ExternalWebIntentRequest
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.browser.diagnostics.TabDiagnosticSource
import com.bravador.ai.home.HomeUiState
import com.bravador.ai.home.HttpUrlSupport
import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort
import com.bravador.ai.homev2.container.actions.SheetChatActions
import com.bravador.ai.homev2.controller.HomeV2Controller

internal suspend fun handleExternalWebIntent(
    request: ExternalWebIntentRequest?,
    home: HomeV2Controller,
    onPendingExternalWebIntentRequestConsumed: (ExternalWebIntentRequest) -> Unit,
    browserPort: HomeV2LiveBrowserPort,
    webBrowserStateLoaded: MutableState<Boolean>,
    focusManager: FocusManager,
    childHorizontalScrollLocked: MutableState<Boolean>,
    childHorizontalGestureRegions: SnapshotStateMap<String, Rect>,
    webBrowserSearchSheetPresented: MutableState<Boolean>,
    webPreviewUrl: MutableState<String?>,
    sheetDismissActions: SheetChatActions,
    uiState: MutableState<HomeUiState>,
) {
    if (request == null) {
        return
    }
    val analyticsSource = request.analyticsSource
    // Navigation is blocked, so the request is marked consumed and nothing is opened.
    if (!home.canNavigate()) {
        onPendingExternalWebIntentRequestConsumed(request)
        return
    }
    // Returning before the consume callback leaves the request pending until the loaded flag is
    // true.
    if (!webBrowserStateLoaded.value) {
        return
    }
    val url = HttpUrlSupport.normalizeHttpUrl(request.url)
    if (url != null) {
        // Dismiss overlays before showing the external page.
        webPreviewUrl.value = null
        focusManager.clearFocus(force = true)
        childHorizontalScrollLocked.value = false
        childHorizontalGestureRegions.clear()
        webBrowserSearchSheetPresented.value = false
        sheetDismissActions.submitQuery("external_web_intent_opened")

        // A non-blank current tab keeps its page; otherwise the blank tab is reused.
        val currentTab = browserPort.browserState.selectedTab
        // Example: a selected tab showing a page gives "new_tab" via addTab, while a selected new
        // tab gives "replace_blank" via updateSelectedTab.
        val openMode = if (!currentTab.isNewTab) "new_tab" else "replace_blank"
        // Only the "external_share" analytics source maps to ExternalShare; every other source is
        // recorded as ExternalView.
        browserPort.applyTabState(
            if (!currentTab.isNewTab) {
                browserPort.browserState.addTab(url)
            } else {
                browserPort.browserState.updateSelectedTab(url)
            },
            diagnosticSource = if (analyticsSource == "external_share") TabDiagnosticSource.ExternalShare else TabDiagnosticSource.ExternalView,
        )
        AnalyzeTracker.trackWebPageOpened(analyticsSource, openMode)
        // activeTabId is read only after the new tab state is applied, so home follows that tab.
        home.selectTab(browserPort.activeTabId)
        uiState.value = uiState.value.showWebBrowser()
    }
    // Reached after opening and when normalizeHttpUrl returned null, so an unusable URL is not
    // left pending.
    onPendingExternalWebIntentRequestConsumed(request)
}
