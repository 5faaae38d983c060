/*
 * Packages the browser's back-or-return-home navigation as a no-argument function value that can
 * be stored and passed wherever a () -> Unit is expected. Every collaborator is captured at
 * construction and forwarded as is to AppUiUtils.navigateBackOrReturnHome, which does all the
 * work; this class adds no logic of its own.
 */
package com.bravador.ai

import android.webkit.WebView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.bravador.ai.chat.ChatWebPreviewLoadError
import com.bravador.ai.home.HomeWebBrowserState
import com.bravador.ai.home.HomeWebBrowserTab
import com.bravador.ai.home.webbrowser.AndroidHomeWebBrowserDesktopSiteStore
import com.bravador.ai.home.webbrowser.DesktopSiteNavigationOverride
import com.bravador.ai.home.webbrowser.BravadorActionBridge
import com.bravador.ai.home.webbrowser.WebViewEventCallback
import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort

private class NavigateBackOrReturnHomeAction(
    private val state: HomeWebBrowserState,
    private val webViews: SnapshotStateMap<String, WebView>,
    private val chromeActions: HomeWebBrowserChromeActions,
    private val selectedTab: HomeWebBrowserTab?,
    private val localHtmlRemoteWebViews: Map<String, WebView>,
    private val actionBridges: Map<String, BravadorActionBridge>,
    private val webViewEventCallbacks: Map<String, WebViewEventCallback>,
    private val onStateChange: (String) -> Unit,
    private val desktopSiteStore: AndroidHomeWebBrowserDesktopSiteStore,
    private val desktopSiteNavigationOverrides: Map<String, DesktopSiteNavigationOverride>,
    private val webViewLoadingProgresses: SnapshotStateMap<String, Float>,
    private val homeV2Port: HomeV2LiveBrowserPort?,
    private val webViewLoadErrors: SnapshotStateMap<String, ChatWebPreviewLoadError>,
    private val onNavigationStateChange: (WebBrowserNavigationState) -> Unit,
    private val navigationState: MutableState<WebBrowserNavigationState>,
    private val browserSearchActions: HomeWebBrowserSearchActions,
    private val browserSettingsPresented: MutableState<Boolean>,
    private val currentPageMenuPresented: MutableState<Boolean>,
) : () -> Unit {
    /**
     * The snapshot maps and MutableState holders are references, so a later call reads and writes
     * their current contents. selectedTab, by contrast, is the value given at construction, so an
     * instance built before the selected tab changes still forwards the earlier tab.
     */
    override fun invoke() {
        // Arguments are passed by name, which keeps same-typed parameters from being silently
        // swapped if the helper's parameter order changes. These include the two
        // MutableState<Boolean> flags and the several String-keyed maps. The nullable selectedTab
        // and homeV2Port are passed through unchecked, so handling their null case is left
        // entirely to the helper.
        AppUiUtils.navigateBackOrReturnHome(
            state = state,
            webViews = webViews,
            chromeActions = chromeActions,
            selectedTab = selectedTab,
            localHtmlRemoteWebViews = localHtmlRemoteWebViews,
            actionBridges = actionBridges,
            webViewEventCallbacks = webViewEventCallbacks,
            onStateChange = onStateChange,
            desktopSiteStore = desktopSiteStore,
            desktopSiteNavigationOverrides = desktopSiteNavigationOverrides,
            webViewLoadingProgresses = webViewLoadingProgresses,
            homeV2Port = homeV2Port,
            webViewLoadErrors = webViewLoadErrors,
            onNavigationStateChange = onNavigationStateChange,
            navigationState = navigationState,
            browserSearchActions = browserSearchActions,
            browserSettingsPresented = browserSettingsPresented,
            currentPageMenuPresented = currentPageMenuPresented,
        )
    }
}
