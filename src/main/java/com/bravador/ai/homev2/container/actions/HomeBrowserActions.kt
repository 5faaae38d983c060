/*
 * Opens links from the home screen in the in-app browser. openWebPreview and openSkillPortal share
 * the same reset steps: clear selection and focus, hide the browser overlay, drop pending
 * selections, clear processing and error, and close the sheet chat through SheetChatActions. Each
 * then builds a new tab state from the adapter's HomeWebBrowserState and applies it through the
 * adapter. Next it passes the adapter's activeTabId to the controller and switches the home tab
 * state to the web browser. activeTabId is read only after applyTabState runs.
 */
package com.bravador.ai.homev2.container.actions

import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusManager
import app.state2.HomeScreenState
import app.state2.StateFlagsHolder
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.browser.diagnostics.TabDiagnosticSource
import com.bravador.ai.chat.canonicalHttpUrl
import com.bravador.ai.home.HomeWebBrowserState
import com.bravador.ai.home.isHttpsUrl
import com.bravador.ai.home.webbrowser.HomeWebBrowserMagicRunSelection
import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort
import com.bravador.ai.homev2.controller.HomeV2Controller
import java.util.UUID

internal class HomeBrowserActions(
    private val homeState: HomeScreenState,
    private val browserState: StateFlagsHolder,
    private val controller: HomeV2Controller,
    private val browserAdapter: HomeV2LiveBrowserPort,
    private val focusManager: FocusManager,
    private val sheetActions: SheetChatActions
) {
    /**
     * Star-projected view of browserState.cache; it is only ever cleared here, so its key and
     * value types never matter.
     */
    private val pendingSelections: SnapshotStateMap<*, *> = browserState.cache
    /**
     * A getter with no backing field, so each use reads the adapter's current state instead of a
     * copy taken at construction.
     */
    private val webBrowserState: HomeWebBrowserState
        get() = browserAdapter.browserState

    fun openAppLink(url: String) {
        // Any URL that isHttpsUrl rejects returns before any state is written or tracking is
        // recorded.
        if (!isHttpsUrl(url)) return
        homeState.errorMessage.value = url
        AnalyzeTracker.trackWebPageOpened("app_link", "preview")
    }
    fun openWebPreview(url: String) {
        // A URL that canonicalHttpUrl cannot normalize returns before the reset steps, so the
        // screen is left exactly as it was.
        val normalized = canonicalHttpUrl(url) ?: return
        homeState.selectedUrl.value = null
        focusManager.clearFocus(force = true)
        browserState.isVisible.value = false
        pendingSelections.clear()
        homeState.isProcessing.value = false
        homeState.errorMessage.value = null
        // Closes the sheet chat, and issues an exit signal with this reason if the sheet chat was
        // showing as a web page sheet.
        sheetActions.submitQuery("web_preview_opened")
        val existingTab = webBrowserState.selectedTab
        // Read from the selected tab before it changes: a new tab is tracked as "replace_blank".
        val previewAction = if (existingTab.isNewTab) {
            "replace_blank"
        } else {
            "new_tab"
        }
        // Same test as previewAction. A selected tab with content is kept and a tab is added (Bing,
        // the default engine, resolves the input); otherwise the selected tab is updated in place.
        val nextTabState = when {
            !webBrowserState.selectedTab.isNewTab -> webBrowserState.addTab(normalized)
            else -> webBrowserState.updateSelectedTab(normalized)
        }
        // Must run before activeTabId is read two lines below, because the controller learns the
        // active tab only from the adapter.
        browserAdapter.applyTabState(nextTabState, diagnosticSource = TabDiagnosticSource.PreviewOpen)
        AnalyzeTracker.trackWebPageOpened("web_preview", previewAction)
        controller.selectTab(browserAdapter.activeTabId)
        // Done last, so the browser is shown only after the tab and the controller selection are
        // set.
        homeState.tabState.value = homeState.tabState.value.showWebBrowser()
    }

    fun openSkillPortal(selection: HomeWebBrowserMagicRunSelection) {
        homeState.selectedUrl.value = null
        focusManager.clearFocus(force = true)
        browserState.isVisible.value = false
        pendingSelections.clear()
        homeState.isProcessing.value = false
        homeState.errorMessage.value = null
        sheetActions.submitQuery("skill_portal_opened")
        // The skill selection is passed on through pendingUrl; unlike openWebPreview, no URL check
        // guards this path.
        homeState.pendingUrl.value = selection

        // A fresh random UUID on each call gives activateOrAddTab a key that matches no earlier
        // call.
        val nextTabState = webBrowserState.activateOrAddTab(UUID.randomUUID().toString())
        browserAdapter.applyTabState(nextTabState, diagnosticSource = TabDiagnosticSource.Portal)
        controller.selectTab(browserAdapter.activeTabId)
        homeState.tabState.value = homeState.tabState.value.showWebBrowser()
    }
}
