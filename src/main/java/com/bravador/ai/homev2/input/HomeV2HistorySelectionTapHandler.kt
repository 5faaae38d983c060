/*
 * Listens for taps over the area it is attached to. A tap inside the input field's bounds closes
 * the history selection entirely, while a tap anywhere else only drops the current selection.
 */
package com.bravador.ai.homev2.input

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * 点在输入框区域内时清除选中项、收起并关闭浮层；否则只清除选中项。
 */
private class HomeV2HistorySelectionTapHandler(
    val session: InputUiState
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(
            onTap = { position ->
                if (session.fieldBounds.value.contains(position)) {
                    session.setSelectedSuggestion(null)
                    session.setExpanded(false)
                    // dismissed is set before onDismissRequest runs, so the callback already sees
                    // the popup marked as dismissed.
                    session.dismissed.value = true
                    session.onDismissRequest()
                } else {
                    session.setSelectedSuggestion(null)
                }
            }
        )
    }
}
