/*
 * Releases per-tab browser resources for tabs that no longer have a local HTML document. It keeps
 * only the tab ids in the live set and drops every other scroll state, tab version and cached
 * remote WebView.
 */
package com.bravador.ai

import android.view.ViewGroup
import android.webkit.WebView
import com.bravador.ai.home.HomeWebBrowserState

internal fun disposeStaleHomeWebBrowserResources(
    state: HomeWebBrowserState,
    homeWebBrowserPageResources: TabWebViewCache,
    localHtmlRemoteWebViews: MutableMap<String, WebView>,
) {
    // A tab whose localHtmlDocumentId is null counts as stale here, even if the tab is still open.
    val liveTabIds = state.tabs
        .filter { it.localHtmlDocumentId != null }
        .mapTo(mutableSetOf()) { it.id }
    homeWebBrowserPageResources.scrollStates.keys.retainAll(liveTabIds)
    homeWebBrowserPageResources.tabVersions.keys
        .filterNot { it in liveTabIds }
        .forEach { homeWebBrowserPageResources.tabVersions.remove(it) }

    // The stale keys are copied into a list first, so removing entries from the map does not
    // disturb the iteration.
    localHtmlRemoteWebViews.keys
        .filterNot { it in liveTabIds }
        .forEach { tabId ->
            val webView = localHtmlRemoteWebViews.remove(tabId) ?: return@forEach
            (webView.parent as? ViewGroup)?.removeView(webView)
            // The WebView is detached from its parent before it is stopped and destroyed.
            webView.stopLoading()
            webView.destroy()
        }
}
