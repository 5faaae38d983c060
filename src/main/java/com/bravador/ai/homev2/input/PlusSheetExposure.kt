package com.bravador.ai.homev2.input

import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.analyze.PageTracker

/**
 * Pushes the plus-sheet page, then logs the exposure event.
 */
internal fun trackPlusSheetExposed() {
    PageTracker.instance.pushPage(
        path = "chat_plus",
        pageName = "chat.plus_sheet",
        locale = "chat.plus_sheet",
    )
    AnalyzeTracker.trackChatPlusSheetExposed()
}
