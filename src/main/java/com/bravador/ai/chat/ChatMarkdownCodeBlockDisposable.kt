/*
 * Unregisters a code block's horizontal and vertical scroll states from the shared ChatHost
 * scrollStates collection when the Compose effect holding them is disposed.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.DisposableEffectResult

internal class ChatMarkdownCodeBlockDisposable(
    private val staticPreviews: ChatHost,
    private val horizontalScrollState: ScrollState,
    private val verticalScrollState: ScrollState
) : DisposableEffectResult {
    override fun dispose() {
        staticPreviews.scrollStates.remove(horizontalScrollState)
        staticPreviews.scrollStates.remove(verticalScrollState)
    }
}
