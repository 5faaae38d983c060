/*
 * Pointer handler whose only gesture is a tap; each tap resets the given chat selection state, and
 * with a null state taps are detected but change nothing.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal class ChatTapSelectionHandler(
    private val chatSelectionState: ChatSelectionState?,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // A tap resets the held selection.
        detectTapGestures(
            onTap = { chatSelectionState?.reset() },
        )
    }
}
