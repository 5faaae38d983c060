/*
 * Acts as a one-argument callback for three web-tab events, chosen by mode: closing a tab by id
 * (0), disposing a tab's page (1), and handling a download request (any other value). Each
 * constructor packs its arguments into the same four untyped fields plus requestState, and invoke
 * casts them back per mode. A mismatched object therefore fails only when the callback runs.
 */
package com.bravador.ai

import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.home.CloseTab
import com.bravador.ai.home.HomeWebBrowserTab
import com.bravador.ai.home.webbrowser.AndroidHomeWebBrowserDownloadRequest

class HomeTabCallbackHandler : kotlin.jvm.functions.Function1<Any?, Any?> {
    /**
     * The first constructor sets this to 0, while the second takes it as an argument. Passing 0 to
     * the second constructor would route to the close branch with the wrong types.
     */
    private val mode: Int
    private val tabStore: Any?
    private val navigator: Any?
    private val onTabClosed: Any?
    private val onOpenRequest: Any?
    private val requestState: androidx.compose.runtime.MutableState<Any?>

    /** 0: TabClosed */
    constructor(
        requestState: androidx.compose.runtime.MutableState<Any?>,
        tabStore: MutableMap<String, Any?>,
        navigator: WebTabResources,
        onTabClosed: (String) -> Unit,
        onOpenRequest: (Any?) -> Unit,
    ) {
        this.mode = 0
        this.requestState = requestState
        this.tabStore = tabStore
        this.navigator = navigator
        this.onTabClosed = onTabClosed
        this.onOpenRequest = onOpenRequest
    }

    /** mode 1: Dispose, 2: DownloadRequested */
    constructor(
        tabStore: Any?,
        tab: HomeWebBrowserTab,
        extraMap: Any?,
        requestState: androidx.compose.runtime.MutableState<Any?>,
        stateBox: androidx.compose.runtime.MutableState<Any?>,
        mode: Int,
    ) {
        this.mode = mode
        this.tabStore = tabStore
        this.navigator = tab
        this.onTabClosed = extraMap
        this.requestState = requestState
        this.onOpenRequest = stateBox
    }

    override fun invoke(value: Any?): Any? {
        when (mode) {
            0 -> {
                val tabStore = tabStore as MutableMap<String, Any?>
                val navigator = navigator as WebTabResources
                val onTabClosed = onTabClosed as (String) -> Unit
                val onOpenRequest = onOpenRequest as (Any?) -> Unit
                val tabId = value as String
                // A close is ignored while requestState holds any value. Otherwise analytics is
                // recorded first, then the tab is removed from tabStore and the navigator before
                // the two callbacks fire, the last one with a CloseTab event.
                if (requestState.value == null) {
                    AnalyzeTracker.trackWebFeatureUsed(
                        source = "tabs",
                        tabContext = "tab_grid",
                        action = "close",
                        actionResult = "accepted",
                    )
                    tabStore.remove(tabId)
                    navigator.removeTab(tabId)
                    onTabClosed.invoke(tabId)
                    onOpenRequest.invoke(CloseTab(tabId))
                }
                return kotlin.Unit
            }
            1 -> {
                val tabStore = tabStore as MutableMap<String, Any?>
                val tab = navigator as HomeWebBrowserTab
                val extraMap = onTabClosed as MutableMap<String, Any?>
                val stateBox = onOpenRequest as androidx.compose.runtime.MutableState<Any?>
                // Returns whatever homeWebBrowserWebPageOnDispose returns, unlike the other modes,
                // which return Unit.
                return homeWebBrowserWebPageOnDispose(tabStore, tab, extraMap, requestState, stateBox)
            }
            else -> {
                // In this mode the first slot holds download actions and the third holds a menu
                // controller, not a tab map and a callback.
                val tabStore = tabStore as WebBrowserDownloadActions
                val tab = navigator as HomeWebBrowserTab
                val onTabClosed = onTabClosed as BrowserMenuController
                val stateBox = onOpenRequest as androidx.compose.runtime.MutableState<Any?>
                val request = value as AndroidHomeWebBrowserDownloadRequest
                // Any pending download is dismissed before the new request is stored. stateBox
                // then records which tab asked, and the menu is reset with downloadCompleted =
                // true.
                tabStore.dismissPendingDownload()
                requestState.value = request
                stateBox.value = tab.id
                onTabClosed.resetAll("unspecified", downloadCompleted = true)
                return kotlin.Unit
            }
        }
    }
}
