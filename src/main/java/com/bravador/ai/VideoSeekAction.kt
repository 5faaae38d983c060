/*
 * Handles a tab's load failure: given a tab id and a ChatWebPreviewLoadError, it drops the tab's
 * BrowserController, records the error, finishes the tab's loading through AppUiUtils with all the
 * tab maps, then resets the navigation host.
 */
package com.bravador.ai

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.bravador.ai.chat.ChatWebPreviewLoadError
import com.bravador.ai.home.HomeWebBrowserTab
import com.bravador.ai.home.webbrowser.BrowserController
import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort
import navigation.ComposableSlot
import navigation.ValueCallback2

class VideoSeekAction(
    val browserByTab: SnapshotStateMap<String, BrowserController>,
    val errorByTab: SnapshotStateMap<String, ChatWebPreviewLoadError>,
    val navigationHost: BrowserMenuController,
    val loadingByTab: SnapshotStateMap<String, Any?>,
    val homeTabs: HomeWebBrowserTab,
    val pendingByTab: SnapshotStateMap<String, Any?>,
    val browserTabs: HomeV2LiveBrowserPort,
    val onStateUpdate: ValueCallback2,
    val stateHolder: MutableState<Any?>,
) : ComposableSlot {

    override fun invoke(o: Any?, o1: Any?): Any {
        val tabId = o as String
        val error = o1 as ChatWebPreviewLoadError

        // Drop the tab's browser and remember its load error
        browserByTab.remove(tabId)?.dispose()
        // Written before finishTabLoading, which receives errorByTab; a later failure for the same
        // tab replaces it.
        errorByTab.put(tabId, error)

        AppUiUtils.finishTabLoading(
            loadingByTab,
            homeTabs,
            pendingByTab,
            browserTabs,
            errorByTab,
            onStateUpdate,
            stateHolder,
            tabId,
            1.0f,
        )

        // Runs last, after the tab's loading state has been finished.
        navigationHost.resetAll("unspecified", true)
        return Unit
    }
}
