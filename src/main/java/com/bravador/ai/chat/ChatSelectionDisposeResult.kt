/*
 * On effect disposal, removes the text registration stored under key from the selection state.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.DisposableEffectResult

internal class ChatSelectionDisposeResult(
    private val state: ChatSelectionState,
    private val key: Any,
) : DisposableEffectResult {
    override fun dispose() {
        state.registeredTexts.remove(key)
    }
}
