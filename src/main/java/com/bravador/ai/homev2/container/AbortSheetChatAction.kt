/*
 * Ends the web-page sheet chat for a query. It acts only while that query's host is active, for
 * example "sheet.web-page.abc" for query "abc": it submits "context_capture_aborted" and restores
 * sheetChatHostId.
 */
package com.bravador.ai.homev2.container

import androidx.compose.runtime.MutableState
import com.bravador.ai.homev2.container.actions.SheetChatActions

internal fun abortSheetChatWithWebPageContext(
    sheetDismissActions: SheetChatActions,
    sheetChatHostId: String,
    activeSheetChatHostIdValue: MutableState<String>,
    query: String,
) {
    val hostId = "sheet.web-page.$query"
    if (activeSheetChatHostIdValue.value == hostId) {
        sheetDismissActions.submitQuery("context_capture_aborted")
        activeSheetChatHostIdValue.value = sheetChatHostId
    }
}
