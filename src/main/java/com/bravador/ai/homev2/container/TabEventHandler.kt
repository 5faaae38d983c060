/*
 * Applies tab events and navigation updates from one browser port to another. For kind 0 it reads
 * the source's current tab state and derives a new state for PageChanged, CloseTab, SelectTab,
 * CloseAllTabs, Reset or Noop. It hands that state to the target together with a diagnostic
 * source. Any other kind copies the selected tab id and the back and forward flags onto the
 * target, then publishes the tabs.
 */
package com.bravador.ai.homev2.container

import com.bravador.ai.WebBrowserNavigationState
import com.bravador.ai.browser.diagnostics.TabDiagnosticSource
import com.bravador.ai.home.BrowserUtils
import com.bravador.ai.home.CloseAllTabs
import com.bravador.ai.home.CloseTab
import com.bravador.ai.home.HomeEvent
import com.bravador.ai.home.HomeRouteMarker
import com.bravador.ai.home.PageChanged
import com.bravador.ai.home.SelectTab
import com.bravador.ai.home.newTab
import com.bravador.ai.home.resolveSelectedTab
import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort
import navigation.ValueCallback2

class TabEventHandler(
    val target: HomeV2LiveBrowserPort,
    val source: HomeV2LiveBrowserPort,
    val kind: Int,
) : ValueCallback2 {
    override fun invoke(value: Any?): Any {
        when (kind) {
            0 -> {
                val event = value as HomeRouteMarker
                var result = source.browserState
                val managingTabs = result.isManagingTabs
                var selectedTabId = result.selectedTabId
                val tabs = result.tabs
                when {
                    event is PageChanged -> {
                        val id = event.tabId
                        val url = event.url
                        val title = event.title
                        // Only the tab with the matching id is updated, taking a title that
                        // resolveTitleFromUrl derives from the url and the reported title; an
                        // unknown id leaves the list as it was.
                        val list = tabs.map { tab -> if (tab.id == id) tab.copy(url = url, title = BrowserUtils.resolveTitleFromUrl(url, title)) else tab }
                        result = resolveSelectedTab(selectedTabId, list, managingTabs)
                    }
                    event is CloseTab -> {
                        val id = event.tabId
                        val replacementId = event.replacementId
                        val index = tabs.indexOfFirst { it.id == id }
                        // Closing an id that is not in the list keeps result as the source state,
                        // which is still applied below.
                        if (index >= 0) {
                            val list = tabs.filter { it.id != id }
                            // Closing the last tab replaces the set with a new tab that uses the
                            // event's replacement id.
                            if (list.isEmpty()) {
                                result = newTab(replacementId)
                            } else {
                                // Choose the tab that becomes selected after the close.
                                var resolved = false
                                // With no selection, the first remaining tab is chosen unless the
                                // first tab itself was closed; that case falls through to the
                                // index rule.
                                if (selectedTabId == null) {
                                    val first = tabs.firstOrNull()
                                    if (first?.id != id) {
                                        selectedTabId = list.firstOrNull()?.id
                                        resolved = true
                                    }
                                }
                                if (!resolved) {
                                    if (selectedTabId == null || selectedTabId == id) {
                                        // This picks the tab that slid into the closed one's slot,
                                        // or the new last tab: from [A, B, C], closing selected B
                                        // picks C, and closing selected C picks B.
                                        selectedTabId = if (index < list.size) list[index].id else list.lastOrNull()?.id
                                    }
                                }
                                result = resolveSelectedTab(selectedTabId, list, managingTabs && list.isNotEmpty())
                            }
                        }
                    }
                    event is SelectTab -> result = result.selectTab(event.tabId)
                    event is CloseAllTabs -> result = newTab(event.replacementId)
                    // Reset and Noop keep the tabs and the selection but switch tab management on
                    // or off, respectively.
                    event == HomeEvent.Reset -> result = resolveSelectedTab(selectedTabId, tabs, true)
                    event == HomeEvent.Noop -> result = resolveSelectedTab(selectedTabId, tabs, false)
                    else -> throw NoWhenBranchMatchedException()
                }
                target.applyTabState(result, diagnosticSource = when {
                    event is CloseTab -> TabDiagnosticSource.Close
                    event is CloseAllTabs -> TabDiagnosticSource.CloseAll
                    else -> TabDiagnosticSource.Unknown
                })
            }
            else -> {
                val state = value as WebBrowserNavigationState
                val selectedId = source.browserState.selectedTabId
                val canGoBack = state.canGoBack
                val canGoForward = state.canGoForward
                // All three fields are assigned before publishTabs is called, so publishing
                // happens after this update's values are in place.
                target.activeId = selectedId
                target.canGoBack = canGoBack
                target.canGoForward = canGoForward
                target.publishTabs()
            }
        }
        return Unit
    }
}
