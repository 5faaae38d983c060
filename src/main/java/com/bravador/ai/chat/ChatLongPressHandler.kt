/*
 * Turns a long press on a chat message into a callback that opens its action menu. Detection
 * starts only while no inline selection is active. Each press then needs previewable text or an
 * edit or delete-only option, and an anchor that resolves, before the callback fires.
 */
package com.bravador.ai.chat

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

private class ChatLongPressHandler(
    private val inlineTextSelection: ChatSelectionState?,
    private val message: ChatMessage,
    private val canEdit: Boolean,
    private val canOpenDeleteOnlyMenu: Boolean,
    private val messagePressAnchor: RootBoundsLocator,
    private val onLongPressMessage: (Rect, Offset, String) -> Unit,
    private val actionText: String
) : PointerInputEventHandler {
    private fun handleLongPress(offset: Offset) {
        // A message that is still generating never counts as having preview text.
        val hasPreviewText = !message.generating && when (message.role) {
            ChatMessageRole.Assistant -> buildBodyBlocks(message).hasPrimaryContent()
            ChatMessageRole.User -> getPreviewText(message).isNotBlank()
        }
        if (!hasPreviewText && !canEdit && !canOpenDeleteOnlyMenu) return
        // If the anchor cannot resolve root bounds for the offset, the press is dropped without a
        // callback.
        messagePressAnchor.rootBoundsAndOffset(offset)?.let { (anchorRect, rawOffset) ->
            onLongPressMessage(anchorRect, rawOffset, actionText)
        }
    }

    override suspend fun PointerInputScope.invoke() {
        // Long presses are ignored while an inline text selection is active.
        if (inlineTextSelection?.activeOwner?.value == null) {
            detectChatOperationLongPress { offset -> handleLongPress(offset) }
        }
    }
}
