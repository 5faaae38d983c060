package com.bravador.ai

import androidx.compose.runtime.MutableState
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.home.CloseAllTabs
import com.bravador.ai.home.HomeRouteMarker
import com.bravador.ai.home.webbrowser.HomeWebBrowserDesktopSiteNavigationOverride

/**
 * Closes the tab grid's menu and the page menu, then releases every tab's WebView. Ids from tabStore are copied
 * into a new list before removal, so the removal never changes the collection being iterated.
 * CloseAllTabs is dispatched last.
 */
internal fun closeAllTabsAction(
    tabGridMenuPresented: MutableState<Boolean>,
    desktopSiteNavigationOverrides: MutableMap<String, HomeWebBrowserDesktopSiteNavigationOverride>,
    tabStore: TabWebViewCache,
    onStateEvent: (HomeRouteMarker) -> Unit,
    currentPageMenuPresented: MutableState<Boolean>,
): () -> Unit = {
    AnalyzeTracker.trackWebFeatureUsed(
        feature = "tabs",
        source = "tab_grid",
        action = "closeAllTabs",
        result = "accepted",
    )
    tabGridMenuPresented.value = false
    currentPageMenuPresented.value = false
    desktopSiteNavigationOverrides.clear()
    tabStore.webViews.keys.toList().forEach { tabId ->
        tabStore.webViews.remove(tabId)?.destroy()
    }
    onStateEvent(CloseAllTabs())
}
