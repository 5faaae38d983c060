package com.bravador.ai.chat

import androidx.compose.runtime.MutableState
import com.bravador.ai.analyze.PageTracker

internal suspend fun trackPlusSheetVisibility(plusSheetState: MutableState<PlusSheetState>) {
    if (plusSheetState.value.isOpen) {
        PageTracker.instance.pushPage(
            screenId = "chat_plus",
            name = "chat.plus_sheet",
            route = "chat.plus_sheet"
        )
    } else {
        // Uses the same screen id as the push, so closing removes that entry.
        PageTracker.instance.removeEntry("chat_plus")
    }
}
