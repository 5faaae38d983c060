/*
 * Opens the web-page sheet chat for a query before its page context exists. It sets the active
 * host, creates the host's controller in the registry, marks that host as loading and opens the
 * sheet. It records the open as pinch-triggered.
 */
package com.bravador.ai.homev2.container

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.chat.ChatHostRegistry

internal fun prepareSheetChatWithWebPageContext(
    focusManager: FocusManager,
    chatHostRegistry: ChatHostRegistry,
    webBrowserSearchSheetPresented: MutableState<Boolean>,
    webPreviewUrl: MutableState<String?>,
    activeSheetChatHostIdValue: MutableState<String>,
    webPageContextLoadingHostIdValue: MutableState<String?>,
    isSheetChatOpen: MutableState<Boolean>,
    query: String,
) {
    focusManager.clearFocus(force = true)
    webBrowserSearchSheetPresented.value = false
    webPreviewUrl.value = null
    // Uses the same key format as the open and abort actions, so all three address one host per
    // query.
    val hostId = "sheet.web-page.$query"
    activeSheetChatHostIdValue.value = hostId
    // Obtain the host's controller ahead of time and mark the host as loading its page context.
    chatHostRegistry.obtain(hostId)
    webPageContextLoadingHostIdValue.value = hostId
    AnalyzeTracker.trackWebQuestionOpened("home_web_browser_pinch")
    isSheetChatOpen.value = true
}
