/*
 * Registers the plus sheet as a tracked page while it is open, and removes its chat_plus entry
 * when it is closed.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState
import com.bravador.ai.analyze.PageTracker

internal suspend fun trackPlusSheetVisibility(plusSheetState: MutableState<PlusSheetState>) {
    if (plusSheetState.value.isOpen) {
        PageTracker.pushPage(
            owner = "chat_plus",
            pageId = "chat.plus_sheet",
            pageKey = "chat.plus_sheet"
        )
    } else {
        PageTracker.removeEntry("chat_plus")
    }
}
