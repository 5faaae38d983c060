/*
 * Releases the selection-aware toolbar when the disposable effect that holds it is disposed.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.DisposableEffectResult

internal class ChatSelectionToolbarDisposable(
    private val toolbar: ChatSelectionAwareTextToolbar,
) : DisposableEffectResult {
    override fun dispose() {
        toolbar.release()
    }
}
