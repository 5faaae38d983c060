/*
 * Turns a long press on an assistant entry into the long-press callback, passing the message, the
 * two values returned by pressAnchor for the press offset, and the action text.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import com.bravador.ai.chat.ChatMessage
import com.bravador.ai.chat.ChatSelectionState
import com.bravador.ai.chat.RootBoundsLocator
import com.bravador.ai.chat.detectChatOperationLongPress

private class AssistantEntryLongPressHandler(
    private val inlineSelection: ChatSelectionState?,
    private val pressAnchor: RootBoundsLocator,
    private val callbacks: ChatMessageListEntryCallbacks,
    private val message: ChatMessage,
    private val actionText: String,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // This check runs only once, when the block starts. If an inline selection already has an
        // active owner, no long-press detection is installed.
        if (inlineSelection?.activeOwner?.value != null) {
            return
        }
        detectChatOperationLongPress { offset ->
            val bounds = pressAnchor.rootBoundsAndOffset(offset.packedValue)
                ?: return@detectChatOperationLongPress
            callbacks.onLongPressMessage(
                message,
                bounds.first,
                bounds.second,
                actionText,
            )
        }
    }
}
