/*
 * Turns text from the search sheet into a page load. submitSearch resolves the input against the
 * stored search engine and reports new history lists. It builds the next HomeWebBrowserState by
 * adding or updating a tab, marks that tab in the shared pendingLoads map and publishes the state
 * through callbacks. When a new tab opens while the banner holds a selection, it also stores a
 * pending magic run keyed to that tab. clearSearchFields resets the HomeStateHolder search fields
 * on its own.
 */
package com.bravador.ai

import android.content.Context
import android.os.SystemClock
import android.view.View
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.home.BrowserUtils
import com.bravador.ai.home.addToHistory
import com.bravador.ai.home.filterHistory
import com.bravador.ai.home.HomeWebBrowserSearchEngine
import com.bravador.ai.home.HomeWebBrowserState
import com.bravador.ai.home.webbrowser.MagicRunSelection
import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort
import navigation.ActionCallback
import navigation.ValueCallback2
import java.util.UUID

internal class HomeWebBrowserSearchController(
    val searchFields: HomeStateHolder,
    val browserState: HomeWebBrowserPageMenuState,
    val newTabState: HomeBannerState,
    val searchHistoryState: TouchRegionState,
    tabWebViewCache: TabWebViewCache,
    val tabManager: BrowserMenuController,
    val state: HomeWebBrowserState,
    val view: View,
    val context: Context,
    val browserHost: HomeV2LiveBrowserPort,
    val onOpenNewTabSearch: ActionCallback,
    val searchHistory: List<String>,
    val deletedSearchHistory: List<String>,
    val onStateChange: ValueCallback2,
    val onSearchHistoryChange: ValueCallback2,
    val onDeletedSearchHistoryChange: ValueCallback2,
    val onShowNotice: ValueCallback2,
    val onOpenAISearch: ValueCallback2,
) {
    /**
     * Shares the cache's visibility map, so entries written here are seen by every other holder of
     * that map.
     */
    val pendingLoads: SnapshotStateMap<String, Any?> = tabWebViewCache.visibility

    /**
     * Resets selection, visibility, query and item list; submitSearch does not call it.
     */
    fun clearSearchFields() {
        searchFields.selectedItem.value = null
        searchFields.visible.value = false
        searchFields.query.value = ""
        searchFields.items.value = emptyList()
    }

    fun submitSearch(
        query: String,
        mode: HomeWebBrowserSearchSheetMode,
        source: String,
        onDone: ActionCallback,
    ) {
        // The engine is read from stored settings on each call and used both to resolve the URL
        // and to build the tab state.
        val engine = HomeWebBrowserSearchEngine.fromStorageValue(browserState.browserState.value.searchEngine)
        val url = BrowserUtils.resolveInputToUrl(query, engine)
        val showNotice = onShowNotice
        // Unresolvable input shows a notice and returns before any history, tab or analytics
        // change, and onDone is not called.
        if (url == null) {
            showNotice.invoke("请输入有效的网页链接")
            return
        }

        val nextHistory = addToHistory(query, searchHistory)
        onSearchHistoryChange.invoke(nextHistory)
        val nextDeletedHistory = filterHistory(query, deletedSearchHistory)
        onDeletedSearchHistoryChange.invoke(nextDeletedHistory)
        val banner = newTabState
        val bannerEvent = if (mode == HomeWebBrowserSearchSheetMode.NewTab) {
            // Only NewTab mode reads the banner event; lastEvent must be null or a
            // MagicRunSelection or the cast throws.
            banner.lastEvent.value as MagicRunSelection?
        } else {
            null
        }
        // An id is made up front only when a run is pending, so the created tab and the stored run
        // share it.
        val newTabId = bannerEvent?.let { UUID.randomUUID().toString() }
        val newState = when (mode) {
            HomeWebBrowserSearchSheetMode.NewTab -> {
                // Without a pending run a fresh UUID is generated here instead.
                state.addTab(query, newTabId ?: UUID.randomUUID().toString(), engine)
            }
            else -> state.updateSelectedTab(query, engine)
        }
        val selectedTabId = newState.selectedTabId
        if (selectedTabId != null) {
            // The tab is marked in pendingLoads before the state is published; a null selected id
            // skips both this and closeTab.
            pendingLoads.put(selectedTabId, true)
        }
        onStateChange.invoke(newState)
        if (selectedTabId != null) {
            // Runs only after onStateChange has received the new state, and uses the same tab id
            // that was marked in pendingLoads.
            browserHost.closeTab(selectedTabId)
        }
        val pageMode = if (mode == HomeWebBrowserSearchSheetMode.NewTab) "new_tab" else "current_tab"
        AnalyzeTracker.trackWebPageOpenedSimple(source, pageMode)
        // Input that is already a valid URL counts as url; the length sent is taken after
        // trimming, so " abc " gives 3.
        val querySource = if (BrowserUtils.toUrlIfValid(query) != null) "url" else "search"
        AnalyzeTracker.trackBingSearchSubmitted(query.trim().length, source, pageMode, querySource)
        // The selected magic run waits until the new tab has finished loading
        if (bannerEvent != null && newTabId != null) {
            // Both banner values are cast to non-null String, so they must be set whenever
            // lastEvent holds a selection.
            val placement = banner.placement.value as String
            val requestId = banner.pendingRequest.value as String
            // Clearing lastEvent makes the next NewTab submit read null, so one selection starts
            // at most one run.
            banner.lastEvent.value = null
            // The run keeps a boot-relative start time from elapsedRealtime, which wall-clock
            // changes do not affect.
            banner.pendingSource.value = PendingHomeWebBrowserMagicRun(
                tabId = newTabId,
                selection = bannerEvent,
                placement = placement,
                requestId = requestId,
                startedAtElapsedMs = SystemClock.elapsedRealtime(),
            )
            AnalyzeTracker.trackWebScriptTimeout(
                "execute",
                bannerEvent.analyticsAction,
                placement,
                "started",
                bannerEvent.script.id,
                requestId,
                null,
                null,
                400,
            )
            showNotice.invoke("网页加载完成后将运行妙招")
        }
        // Reached on every path where the input resolved to a URL.
        onDone.invoke()
    }

}
