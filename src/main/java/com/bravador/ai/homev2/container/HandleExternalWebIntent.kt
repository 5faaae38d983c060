package com.bravador.ai.homev2.container

import androidx.compose.runtime.MutableState
import com.bravador.ai.ExternalWebIntentRequest
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.browser.diagnostics.TabDiagnosticSource
import com.bravador.ai.home.HttpUrlSupport
import com.bravador.ai.home.openNewTab
import com.bravador.ai.home.replaceBlankTab
import com.bravador.ai.homev2.container.actions.HomeBrowserActions
import com.bravador.ai.homev2.controller.HomeV2Controller

/**
 * Opens the URL from an external intent in the browser. A null request does nothing.
 */
internal suspend fun handleExternalWebIntent(
    request: ExternalWebIntentRequest?,
    home: HomeV2Controller,
    onPendingExternalWebIntentRequestConsumed: (ExternalWebIntentRequest) -> Unit,
    webNavigationActions: HomeBrowserActions,
    webBrowserStateLoaded: MutableState<Boolean>,
) {
    if (request == null) {
        return
    }
    val analyticsSource = request.analyticsSource
    // When home cannot navigate, the request is consumed and dropped, not kept for later.
    if (!home.canNavigate()) {
        onPendingExternalWebIntentRequestConsumed(request)
        return
    }
    // Returns without consuming the request, so it stays pending until the browser state is
    // loaded.
    if (!webBrowserStateLoaded.value) {
        return
    }
    val browserPort = webNavigationActions.browserPort
    val screenState = webNavigationActions.screenState
    // When normalization returns null, nothing opens, but the request is still consumed below.
    val url = HttpUrlSupport.normalizeHttpUrl(request.url)
    if (url != null) {
        // Dismiss overlays before showing the external page.
        screenState.webPreviewUrl.value = null
        webNavigationActions.focusManager.clearFocus(force = true)
        webNavigationActions.childScrollLock.locked.value = false
        webNavigationActions.childHorizontalGestureRegions.clear()
        screenState.webBrowserSearchSheetPresented.value = false
        screenState.pendingVideoSearchRoute.value = null
        webNavigationActions.sheetDismissActions.submitQuery("external_web_intent_opened")

        // A non-blank current tab keeps its page; otherwise the blank tab is reused.
        val currentTab = webNavigationActions.browserState.currentTab()
        // The analytics label uses the same test as the tab choice below, so a blank current tab
        // gives "replace_blank".
        val openMode = if (currentTab != null && !currentTab.isBlank()) "new_tab" else "replace_blank"
        val activeTab = webNavigationActions.browserState.currentTab()
        browserPort.openTab(
            if (activeTab != null && !activeTab.isBlank()) {
                webNavigationActions.browserState.openNewTab(url)
            } else {
                webNavigationActions.browserState.replaceBlankTab(url)
            },
            if (analyticsSource == "android_share_intent") TabDiagnosticSource.ExternalShare else TabDiagnosticSource.ExternalView,
        )
        AnalyzeTracker.trackExternalWebIntentOpened(analyticsSource, openMode)
        // The snapshot is saved after opening, so the stored state includes the new tab.
        webNavigationActions.browserStateStore.save(browserPort.currentSnapshot())
        screenState.uiState.value = screenState.uiState.value.withWebBrowserOpened()
    }
    // This is reached both when the page opened and when the URL failed to normalize.
    onPendingExternalWebIntentRequestConsumed(request)
}
