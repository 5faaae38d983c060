/*
 * Holds the browser's open tabs and which one is selected, and returns a new state for each change
 * instead of mutating. Every change ends in resolveSelectedTab with the chosen id and tab list.
 * Changes driven by input return the same state unchanged when BrowserUtils.resolveInputToUrl
 * yields null.
 */
package com.bravador.ai.home

import java.util.UUID

data class HomeWebBrowserState(
    val tabs: List<HomeWebBrowserTab>,
    val selectedTabId: String?,
    val isManagingTabs: Boolean,
) {
    /**
     * Falls back to the first tab when selectedTabId is null or matches no tab; an empty tabs list
     * makes first() throw.
     */
    val selectedTab: HomeWebBrowserTab
        get() = tabs.firstOrNull { it.id == selectedTabId } ?: tabs.first()

    fun selectTab(id: String): HomeWebBrowserState {
        // Unknown ids leave the state as it is.
        if (tabs.none { it.id == id }) return this
        return resolveSelectedTab(id, tabs, false)
    }

    fun addTab(
        rawInput: String,
        id: String = UUID.randomUUID().toString(),
        searchEngine: HomeWebBrowserSearchEngine = HomeWebBrowserSearchEngine.fromStorageValue("bing"),
    ): HomeWebBrowserState {
        val url = BrowserUtils.resolveInputToUrl(rawInput, searchEngine = searchEngine) ?: return this
        val newState = HomeWebBrowserTab.activate(id, url)
        return resolveSelectedTab(
            selectedTabId = newState.id,
            tabs = tabs + newState,
            false,
        )
    }

    fun activateOrAddTab(tabId: String = UUID.randomUUID().toString()): HomeWebBrowserState {
        // Reuses the first tab flagged isNewTab rather than opening a second one; tabId is only
        // used when no such tab exists.
        val existing = tabs.firstOrNull { it.isNewTab }
        if (existing != null) {
            return resolveSelectedTab(existing.id, tabs, false)
        }
        val tab = HomeWebBrowserTab.activate(tabId)
        return resolveSelectedTab(
            selectedTabId = tab.id,
            tabs = tabs + tab,
            false,
        )
    }

    fun updateSelectedTab(
        rawInput: String,
        searchEngine: HomeWebBrowserSearchEngine = HomeWebBrowserSearchEngine.fromStorageValue("bing"),
    ): HomeWebBrowserState {
        // With no selection there is nothing to update.
        val currentId = selectedTabId ?: return this
        val resolvedUrl = BrowserUtils.resolveInputToUrl(rawInput, searchEngine = searchEngine) ?: return this
        val updatedTabs = tabs.map { tab ->
            if (tab.id == currentId) {
                // Rebuilds the selected tab for the new URL while keeping its id and local HTML
                // fields; openedAtMillis is reset to now only when the tab was a new tab, and kept
                // otherwise.
                HomeWebBrowserTab
                    .activate(
                        id = tab.id,
                        requestedUrl = resolvedUrl,
                        openedAtMillis = if (tab.isNewTab) System.currentTimeMillis() else tab.openedAtMillis,
                    )
                    .copy(
                        localHtmlDocumentId = tab.localHtmlDocumentId,
                        localHtmlDisplayName = tab.localHtmlDisplayName,
                        localHtmlSourceUri = tab.localHtmlSourceUri,
                        localHtmlSourceKind = tab.localHtmlSourceKind,
                        localHtmlSourcePath = tab.localHtmlSourcePath,
                    )
            } else {
                tab
            }
        }
        return resolveSelectedTab(
            selectedTabId = currentId,
            tabs = updatedTabs,
            false,
        )
    }
}
