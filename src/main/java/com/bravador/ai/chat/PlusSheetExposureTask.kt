/*
 * Records that the chat plus sheet was shown: it first pushes the sheet as the current page, then
 * sends the exposure event.
 */
package com.bravador.ai.chat

import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.analyze.PageTracker

internal class PlusSheetExposureTask {
    suspend fun run() {
        PageTracker.pushPage(
            owner = "chat_plus",
            pageId = "chat.plus_sheet",
            pageKey = "chat.plus_sheet"
        )
        AnalyzeTracker.trackChatPlusSheetExposed()
    }
}
