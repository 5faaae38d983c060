package com.bravador.ai

import androidx.compose.runtime.MutableState
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.home.CloseAllTabs
import com.bravador.ai.home.HomeWebBrowserState
import com.bravador.ai.home.webbrowser.DesktopSiteNavigationOverride

/**
 * Clears chrome, search, menu and transition state, incrementing activeTransitionId rather than
 * resetting it, then closes chat hosts for every tab in state.tabs. Ids from tabStore are copied
 * into a new list before removal, so removeTab never changes the collection being iterated.
 * CloseAllTabs is dispatched last.
 */
private fun closeAllTabsAction(
    chromeActions: HomeWebBrowserChromeActions,
    browserSearchActions: HomeWebBrowserSearchActions,
    state: HomeWebBrowserState,
    desktopSiteNavigationOverrides: MutableMap<String, DesktopSiteNavigationOverride>,
    tabResourceActions: HomeWebBrowserTabResourceActions,
    onStateEvent: (HomeWebBrowserStateEvent) -> Unit,
    currentPageMenuPresented: MutableState<Boolean>,
    activeTransitionId: MutableState<Long>,
    activeTransition: MutableState<HomeWebBrowserZoomTransition?>,
    transitionHiddenTabId: MutableState<String?>,
    tabGridContentOffsetDp: MutableState<Float>,
    onCloseWebPageChatHost: (String) -> Unit,
): () -> Unit = {
    AnalyzeTracker.logEvent(
        openId = 4,
        entrance = "tabs",
        type = "tab_grid",
        callData = null,
        targetButton = "closeAllTabs",
        callResult = "accepted",
    )
    chromeActions.reset()
    browserSearchActions.clearSearchFields()
    chromeActions.closeTabGridMenu()
    currentPageMenuPresented.value = false
    activeTransitionId.value += 1
    activeTransition.value = null
    transitionHiddenTabId.value = null
    tabGridContentOffsetDp.value = 0f
    state.tabs.forEach { tab ->
        onCloseWebPageChatHost(tab.id)
    }
    desktopSiteNavigationOverrides.clear()
    tabResourceActions.tabStore.tabs.map { tab -> tab.id }.forEach { tabId ->
        tabResourceActions.removeTab(tabId)
    }
    onStateEvent(CloseAllTabs())
}
