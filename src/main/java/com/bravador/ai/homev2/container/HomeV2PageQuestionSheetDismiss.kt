/*
 * Hides the page question sheet, then either expands it into a chat for the target or closes it.
 */
package com.bravador.ai.homev2.container

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import app.home.state.ChatTarget

@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
suspend fun dismissPageQuestionSheet(sheet: SheetState, expand: Boolean, onExpand: (ChatTarget) -> Unit, target: String, onClose: () -> Unit, leaving: MutableState<Boolean>) {
    sheet.hide()
    // If the sheet is still visible after hide, neither callback runs and leaving is reset to
    // false.
    if (!sheet.isVisible) if (expand) onExpand(ChatTarget(target)) else onClose() else leaving.value = false
}
