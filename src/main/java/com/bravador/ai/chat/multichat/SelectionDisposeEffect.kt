/*
 * On disposal, deactivates selection and clears its pending index and pending message; while
 * inactive, beginThinkingSelection ignores new requests.
 */
package com.bravador.ai.chat.multichat

import androidx.compose.runtime.DisposableEffectResult

internal class SelectionDisposeEffect(
    private val selection: MultiChatSelectionState,
) : DisposableEffectResult {
    override fun dispose() {
        selection.active = false
        selection.pendingIndex = null
        selection.setPendingMessage(null)
    }
}
