/*
 * Resets chrome actions and then syncs the WebView, loading-progress and load-error maps for the
 * selected tab through syncTabWebViews, passing the live browser port as the coordinator together
 * with the navigation callback and state.
 */
package com.bravador.ai

import android.webkit.WebView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.bravador.ai.chat.ChatWebPreviewLoadError
import com.bravador.ai.home.HomeWebBrowserTab
import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort

private class SyncHomeWebViewsEffect(
    private val chromeActions: BrowserMenuController,
    private val selectedTab: HomeWebBrowserTab?,
    private val webViews: SnapshotStateMap<String, WebView>,
    private val webViewLoadingProgresses: SnapshotStateMap<String, Float>,
    private val homeV2Port: HomeV2LiveBrowserPort,
    private val webViewLoadErrors: SnapshotStateMap<String, ChatWebPreviewLoadError?>,
    private val onNavigationStateChange: (WebBrowserNavigationState) -> Unit,
    private val navigationState: MutableState<WebBrowserNavigationState>,
) {
    suspend operator fun invoke() {
        // Reset runs before the sync on every invocation, even when no tab is selected.
        chromeActions.reset()
        // Only the selected tab is passed as tabs; a null selection also gives a null current tab
        // id.
        syncTabWebViews(
            webViews = webViews,
            webViewLoadingProgresses = webViewLoadingProgresses,
            tabs = selectedTab,
            coordinator = homeV2Port,
            webViewLoadErrors = webViewLoadErrors,
            onNavigationStateChange = onNavigationStateChange,
            navigationState = navigationState,
            currentTabId = selectedTab?.id,
        )
    }
}
