/*
 * Opens the bottom-sheet chat bound to a web page's captured context for a query. It dismisses the
 * search sheet and web preview, then switches the active sheet host to "sheet.web-page.<query>".
 * It obtains that host's controller from the registry and attaches the payload. It also clears the
 * loading marker that prepareSheetChatWithWebPageContext sets, and it opens the sheet as its last
 * step.
 */
package com.bravador.ai.homev2.container

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.chat.ChatHostRegistry
import com.bravador.ai.webcontext.WebPageChatContextPayload
import com.bravador.ai.logging.AppLogger

internal fun openSheetChatWithWebPageContext(
    focusManager: FocusManager,
    chatHostRegistry: ChatHostRegistry,
    webBrowserSearchSheetPresented: MutableState<Boolean>,
    webPreviewUrl: MutableState<String?>,
    isSheetChatOpen: MutableState<Boolean>,
    activeSheetChatHostIdValue: MutableState<String>,
    webPageContextLoadingHostIdValue: MutableState<String?>,
    query: String,
    payload: WebPageChatContextPayload,
) {
    focusManager.clearFocus(force = true)
    webBrowserSearchSheetPresented.value = false
    webPreviewUrl.value = null
    val hostId = "sheet.web-page.$query"
    // This must be computed before the active host is overwritten below, because after that the
    // host comparison would always match. When true, the sheet is already open on this query's
    // host, so the open event is not tracked again.
    val reusingWebPreviewHost = isSheetChatOpen.value && activeSheetChatHostIdValue.value == hostId
    AppLogger.log("Chat") { "openSheetChatWithWebPageContext: key=$query uiReference=${payload.uiReference} " +
            "contextId=${payload.uiReference.id} host=$hostId" }
    activeSheetChatHostIdValue.value = hostId
    val controller = chatHostRegistry.obtain(hostId)
    // The payload is the context of the next turns; the input's context reference is synced so
    // the UI shows it too.
    controller.attachWebPageContext(payload)
    AppLogger.log("Chat") { "openSheetChatWithWebPageContext: synced host scope contextId=${payload.uiReference.id} " +
            "messages=${controller.uiState.value.messages.size} webPageContext=${controller.webPageContext != null}" }
    // Clears the loading marker, since the context is now attached.
    webPageContextLoadingHostIdValue.value = null
    if (!reusingWebPreviewHost) {
        AnalyzeTracker.trackWebQuestionOpened("home_web_browser")
    }
    isSheetChatOpen.value = true
}
