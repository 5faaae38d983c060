/*
 * Closes the chat host tied to a web page. If that page's host is the active sheet chat, it first
 * submits a query and moves the active id back to the default sheet host.
 */
package com.bravador.ai.homev2.container

import androidx.compose.runtime.MutableState
import com.bravador.ai.chat.ChatHostRegistry
import com.bravador.ai.homev2.container.actions.SheetChatActions
import com.bravador.ai.logging.AppLogger

internal class CloseWebPageChatHost(
    private val sheetDismissActions: SheetChatActions,
    private val sheetChatHostId: String,
    private val chatHostRegistry: ChatHostRegistry,
    private val activeSheetChatHostId: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(hostKey: String) {
        // For key "42" this yields "sheet.web-page.42", the id that is compared with the active
        // host and passed to closeHost.
        val closedHostId = "sheet.web-page.$hostKey"
        // When the closed page hosts the active sheet chat, fall back to the default sheet host.
        if (activeSheetChatHostId.value == closedHostId) {
            AppLogger.debug("Chat") {
                "HomeV2Container closing web-page host pageId=$hostKey closedHostId=$closedHostId"
            }
            sheetDismissActions.submitQuery("tab_closed")
            activeSheetChatHostId.value = sheetChatHostId
        }
        // Runs whether or not the page was active, so the registry entry is closed in both cases.
        chatHostRegistry.closeHost(closedHostId)
    }
}
