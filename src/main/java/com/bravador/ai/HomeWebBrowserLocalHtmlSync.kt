/*
 * Keeps the web views of local-HTML tabs consistent with LocalHtmlStore. It first detects a
 * profile switch by comparing LocalHtmlStore.profileId with the value kept in the cache's
 * currentTabId field. When they differ, it destroys remote web views, clears the cached versions
 * and scroll state, and tears down each local-HTML tab's web view and snapshot. Then, for each
 * local-HTML tab, it records the document revision and drops stale snapshots, remote web views and
 * bound web views whose document is gone or whose binding no longer matches.
 */
package com.bravador.ai

import android.graphics.Bitmap
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.bravador.ai.browser.localhtml.LocalHtmlStore
import com.bravador.ai.browser.localhtml.WebViewBindings
import com.bravador.ai.webview.WebViewCleanup

internal fun syncLocalHtmlPages(
    homeWebBrowserPageResources: TabWebViewCache,
    localHtmlRemoteWebViews: MutableMap<String, WebView>,
    state: com.bravador.ai.home.HomeWebBrowserState,
    webViewSnapshots: SnapshotStateMap<String, Bitmap>,
    webViews: SnapshotStateMap<String, WebView>,
) {
    val currentProfile = LocalHtmlStore.profileId
    // When the profile changed, drop every web view and cached state tied to the previous one.
    if (homeWebBrowserPageResources.currentTabId != null && homeWebBrowserPageResources.currentTabId != currentProfile) {
        localHtmlRemoteWebViews.values.forEach { webView ->
            webView.stopLoading()
            webView.destroy()
        }
        localHtmlRemoteWebViews.clear()
        homeWebBrowserPageResources.tabVersions.clear()
        homeWebBrowserPageResources.scrollStates.clear()
        state.tabs
            .filter { it.localHtmlDocumentId != null }
            .forEach { tab ->
                webViewSnapshots.remove(tab.id)
                // The view is removed from any parent ViewGroup before it is stopped and
                // destroyed.
                webViews.remove(tab.id)?.let { webView ->
                    (webView.parent as? ViewGroup)?.removeView(webView)
                    webView.stopLoading()
                    webView.destroy()
                }
            }
    }
    // Stored after the check, so the first call, when currentTabId is still null, only records the
    // profile and tears nothing down.
    homeWebBrowserPageResources.currentTabId = currentProfile

    state.tabs
        .filter { it.localHtmlDocumentId != null }
        .forEach { tab ->
            val documentId = requireNotNull(tab.localHtmlDocumentId)
            val tabId = tab.id
            val webView = webViews[tabId]
            val store = LocalHtmlStore
            val version = store.revisionOf(documentId)
            // put returns the revision recorded on the previous call, or null for a tab seen for
            // the first time, so a new tab never counts as changed. For example, revisions 3 then
            // 4 for the same tab trigger the invalidation below, while 3 then 3 do not.
            val previousVersion = homeWebBrowserPageResources.scrollStates.put(tabId, version)
            // A new document revision invalidates the snapshot and the remote web view of the tab.
            if (previousVersion != null && previousVersion != version) {
                webViewSnapshots.remove(tabId)
                localHtmlRemoteWebViews.remove(tabId)?.let(WebViewCleanup::destroy)
            }
            // Only web views registered in WebViewBindings.bindings are checked; any other web
            // view for the tab is left untouched.
            if (webView != null && webView in WebViewBindings.bindings) {
                // When the document is no longer in the store, the web view is removed, destroyed
                // and its snapshot dropped.
                if (!store.contains(documentId)) {
                    webViews.remove(tabId)
                    WebViewCleanup.destroy(webView)
                    webViewSnapshots.remove(tabId)
                } else {
                    val rendererState = homeWebBrowserPageResources.tabVersions[tabId]
                    // A tab with no tabVersions entry is checked against generation 0.
                    val rendererGeneration = rendererState?.generation ?: 0
                    // A web view bound to another document, revision or generation is removed and
                    // destroyed along with its snapshot.
                    if (!WebViewBindings.isBound(webView, documentId, version, rendererGeneration)) {
                        webViews.remove(tabId)
                        WebViewCleanup.destroy(webView)
                        webViewSnapshots.remove(tabId)
                    }
                }
            }
        }
}
