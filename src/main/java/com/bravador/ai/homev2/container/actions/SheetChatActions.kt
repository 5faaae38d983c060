/*
 * Closes the sheet chat and clears the pending action; each caller passes a reason string naming
 * what displaced the chat.
 */
package com.bravador.ai.homev2.container.actions

import androidx.compose.runtime.MutableState
import app.state2.HomeScreenState
import com.bravador.ai.chat.ChatComposerHostPresentation
import com.bravador.ai.chat.ChatHostId
import com.bravador.ai.home.webbrowser.HomeWebBrowserChatSheetExitSignal

internal class SheetChatActions(
    private val homeState: HomeScreenState,
    private val isSheetChatOpenCell: MutableState<Boolean>,
    private val draftText: MutableState<String>
) {
    fun submitQuery(reason: String) {
        // A new exit signal is built only when the sheet is open and the draft's host presentation
        // is WebPageSheet. Its revision is one above the current one, so 3 becomes 4 and observers
        // see a change. Otherwise the same signal is written back unchanged.
        homeState.dismissReason.value = if (isSheetChatOpenCell.value && ChatHostId(draftText.value).presentationOf() == ChatComposerHostPresentation.WebPageSheet) {
            val current = homeState.dismissReason.value
            HomeWebBrowserChatSheetExitSignal(current.revision + 1, reason)
        } else {
            homeState.dismissReason.value
        }
        isSheetChatOpenCell.value = false
        homeState.pendingAction.value = null
    }
}
