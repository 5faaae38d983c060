/*
 * Sends a browser query to the home controller as a submitted query, after closing the search
 * sheet and the sheet chat.
 */
package com.bravador.ai.homev2.container

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import com.bravador.ai.homev2.controller.HomeV2Controller

internal fun openWebBrowserAISearch(
    home: HomeV2Controller,
    focusManager: FocusManager,
    webBrowserSearchSheetPresented: MutableState<Boolean>,
    isSheetChatOpen: MutableState<Boolean>,
    query: String,
) {
    // When navigation is blocked or the query is empty or whitespace, nothing changes, not even
    // focus.
    if (!home.canNavigate() || query.isBlank()) return
    focusManager.clearFocus(force = true)
    webBrowserSearchSheetPresented.value = false
    isSheetChatOpen.value = false
    home.submitQuery(query)
}
