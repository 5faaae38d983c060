/*
 * Brings the composer's TextFieldValue in line with the given text and records which message is
 * being edited. The selection is derived first, then the state is replaced only if the text or
 * selection differs. The previous-edit id is updated last, so the next call can tell whether
 * editing moved to another message.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

internal class ComposerTextSelectionSync(
    private val text: String,
    private val editingMessageId: String?,
    private val textFieldValue: MutableState<TextFieldValue>,
    private val previousEditingMessageId: MutableState<String?>,
) {
    suspend operator fun invoke() {
        val textLength = text.length
        val currentSelectionStart = textFieldValue.value.selection.start
        val currentSelectionEnd = textFieldValue.value.selection.end
        val previousEditingId = previousEditingMessageId.value
        // A newly edited message puts the cursor at the end; otherwise the selection is clamped to the text.
        val selection = if (
            editingMessageId != null && editingMessageId != previousEditingId
        ) {
            ChatComposerTextSelection(textLength, textLength)
        } else {
            // With the text "hello" (length 5), an old selection of 3..9 becomes 3..5.
            ChatComposerTextSelection(
                currentSelectionStart.coerceIn(0, textLength),
                currentSelectionEnd.coerceIn(0, textLength),
            )
        }
        // When the text and both selection ends already match, the current value is written back
        // unchanged instead of building a new one.
        val shouldSyncText = textFieldValue.value.text != text ||
            textFieldValue.value.selection.start != selection.start ||
            textFieldValue.value.selection.end != selection.end
        textFieldValue.value = if (shouldSyncText) {
            TextFieldValue(
                text = text,
                selection = TextRange(start = selection.start, end = selection.end),
            )
        } else {
            textFieldValue.value
        }
        // This runs after the comparison above, so a later call with the same id keeps the user's
        // cursor instead of jumping to the end again.
        previousEditingMessageId.value = editingMessageId
    }
}
