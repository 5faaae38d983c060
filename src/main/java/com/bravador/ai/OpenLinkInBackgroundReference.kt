/*
 * Opens a URL as an extra tab. The input is resolved with the engine looked up from the storage
 * value "bing", and the new tab gets a random UUID and is appended to the tab list. The existing
 * selection is passed to resolveSelectedTab when it still exists, and the new tab's id is passed
 * otherwise. The result goes to onStateChange, or a fixed notice is shown when nothing changed.
 */
package com.bravador.ai

import com.bravador.ai.home.BrowserUtils
import com.bravador.ai.home.HomeWebBrowserState
import com.bravador.ai.home.HomeWebBrowserTab
import com.bravador.ai.home.SearchEngineLookup
import com.bravador.ai.home.resolveSelectedTab

internal class OpenLinkInBackgroundReference(
    private val state: HomeWebBrowserState,
    private val onShowNotice: (String) -> Unit,
    private val onStateChange: (HomeWebBrowserState) -> Unit,
) : (String) -> Unit {
    override fun invoke(url: String) {
        val urlStr = url
        val currentState = state
        val currentOnShowNotice = onShowNotice
        val currentOnStateChange = onStateChange
        // The id is generated before resolution, so it goes unused when the input does not
        // resolve.
        val tabId = java.util.UUID.randomUUID().toString()
        val engine = SearchEngineLookup.fromStorageValue("bing")
        val tabs = currentState.tabs
        val resolvedUrl = BrowserUtils.resolveInputToUrl(urlStr, engine)
        val candidateState = if (resolvedUrl == null) {
            currentState
        } else {
            val newTab = HomeWebBrowserTab.activate(tabId, resolvedUrl)
            // Keep the current selection only if it still points at an existing tab
            val selectedUpdate = if (currentState.selectedTabId in tabs.map { it.id }) {
                currentState.selectedTabId
            } else {
                null
            }
            resolveSelectedTab(selectedUpdate ?: newTab.id, tabs + newTab, false)
        }
        // An equal state means resolveInputToUrl returned null or resolveSelectedTab produced no
        // change, so the notice is shown and onStateChange is not called.
        if (candidateState == currentState) {
            currentOnShowNotice("请输入有效的网页链接")
        } else {
            currentOnStateChange(candidateState)
        }
    }
}
