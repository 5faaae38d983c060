/*
 * Records the plus sheet as the current page for tracking, then reports its exposure as an
 * analytics event.
 */
package com.bravador.ai.homev2.input

import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.analyze.PageTracker

internal fun trackPlusSheetExposed() {
    PageTracker.pushPage(
        owner = "chat_plus",
        pageId = "chat.plus_sheet",
        pageKey = "chat.plus_sheet",
    )
    AnalyzeTracker.trackChatPlusSheetExposed()
}
