/*
 * Releases everything held for one tab when it closes. removeTabArtifacts drops the tab's entries
 * from the collections of tabStore and animationState, and releases objects that hold work or
 * listeners as they come out. It then deletes the saved snapshot in the background. An id with no
 * entries is harmless, because each `?.` call is skipped.
 */
package com.bravador.ai

import com.bravador.ai.home.HomeWebBrowserState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** 关闭标签时释放该标签关联的浏览器资源。 */
class HomeWebBrowserTabResourceActions(
    val tabStore: TabWebViewCache,
    animationState: BrowserTabAnimationState,
    val homeState: HomeWebBrowserState,
    val coroutineScope: CoroutineScope,
    val snapshotStore: HomeWebBrowserSnapshotStore
) {
    /**
     * These references are taken once at construction, and removeTabArtifacts removes the tab's
     * entry from each of them.
     */
    val tabBrowserControllers = tabStore.icons
    val tabBrowserSessions = tabStore.faviconUrls
    val tabBrowserHandles = tabStore.thumbnails
    val webViews = tabStore.webViews
    val tabUrls = tabStore.loadingFlags
    val tabLoadingStates = tabStore.errorFlags
    val tabProgress = tabStore.pendingUrls
    val tabErrors = tabStore.progress
    val tabHistories = tabStore.visibility
    val tabScrollStates = animationState.tabVersions

    fun removeTabArtifacts(tabId: String) {
        tabStore.scrollStates.remove(tabId)
        tabStore.savedStates.remove(tabId)
        tabBrowserControllers.remove(tabId)?.reset()
        tabBrowserSessions.remove(tabId)?.cancelAll(true)
        tabBrowserHandles.remove(tabId)?.unregisterListener()
        // The WebView is detached from its parent ViewGroup before stopLoading and destroy.
        // runCatching swallows any exception, so the collections below are still cleared.
        webViews.remove(tabId)?.let { webView ->
            runCatching {
                (webView.parent as? android.view.ViewGroup)?.removeView(webView)
                webView.stopLoading()
                webView.destroy()
            }
        }
        tabUrls.remove(tabId)
        tabLoadingStates.remove(tabId)
        tabProgress.remove(tabId)
        tabErrors.remove(tabId)
        tabScrollStates.remove(tabId)
        tabHistories.remove(tabId)
        // launch does not wait, so the method returns before the snapshot is deleted on
        // Dispatchers.IO.
        coroutineScope.launch(Dispatchers.IO) {
            snapshotStore.remove(tabId)
        }
    }
}
