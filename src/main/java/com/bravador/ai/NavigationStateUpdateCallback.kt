/*
 * Turns AppUiUtils.updateNavigationStateFor into a (String) -> Unit callback. The WebView,
 * progress, error and navigation-state holders are fixed at construction, and only the tab id
 * varies per call, so the same instance can be reused for events from any tab id.
 */
package com.bravador.ai

import android.webkit.WebView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.bravador.ai.chat.ChatWebPreviewLoadError
import com.bravador.ai.home.HomeWebBrowserTab
import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort

private class NavigationStateUpdateCallback(
    private val webViews: SnapshotStateMap<String, WebView>,
    private val webViewLoadingProgresses: SnapshotStateMap<String, Float>,
    private val selectedTab: HomeWebBrowserTab?,
    private val homeV2Port: HomeV2LiveBrowserPort?,
    private val webViewLoadErrors: SnapshotStateMap<String, ChatWebPreviewLoadError>,
    private val onNavigationStateChange: (WebBrowserNavigationState) -> Unit,
    private val navigationState: MutableState<WebBrowserNavigationState>,
) : (String) -> Unit {
    /**
     * tabId is supplied by each call, whereas selectedTab stays the tab captured at construction.
     * The SnapshotStateMaps and MutableState are passed by reference, so the helper sees their
     * contents at the time of the event.
     */
    override fun invoke(tabId: String) {
        AppUiUtils.updateNavigationStateFor(
            webViews = webViews,
            webViewLoadingProgresses = webViewLoadingProgresses,
            selectedTab = selectedTab,
            homeV2Port = homeV2Port,
            webViewLoadErrors = webViewLoadErrors,
            onNavigationStateChange = onNavigationStateChange,
            navigationState = navigationState,
            tabId = tabId,
        )
    }
}
