/*
 * Toggles a photo's inline selection, keyed by its URI string. The number of selected photos is
 * capped by the attachment slots still free in the chat input.
 */
package com.bravador.ai.chat

import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal class ToggleInlinePhotoHandler(
    private val chatController: ChatController,
    private val selectedInlinePhotoUris: MutableState<Set<String>>,
    private val chatState: State<ChatUiState>,
    private val pendingImageTemplateSelection: MutableState<ChatImageTemplateSelection?>,
    private val shouldReplaceImageForPendingTemplate: MutableState<Boolean>
) : (Uri) -> Unit {
    override fun invoke(uri: Uri) {
        val uriText = uri.toString()
        selectedInlinePhotoUris.value = when {
            // A photo that is already selected is deselected, even when no slots remain.
            uriText in selectedInlinePhotoUris.value -> selectedInlinePhotoUris.value - uriText
            // Example: 7 attachments leave 2 slots, so with 2 photos already selected a third is
            // refused and the limit notice is shown.
            selectedInlinePhotoUris.value.size < remainingAttachmentSlots() -> selectedInlinePhotoUris.value + uriText
            else -> {
                chatController.showNotice("最多添加 9 个附件")
                selectedInlinePhotoUris.value
            }
        }
    }

    // Image attachments are left out of the count when a pending template will replace them.
    private fun remainingAttachmentSlots(): Int {
        var attachments = chatState.value.input.attachments
        if (pendingImageTemplateSelection.value != null && shouldReplaceImageForPendingTemplate.value) {
            attachments = attachments.filter { it.kind != ChatAttachmentKind.Image }
        }
        // Clamped at zero, so an input holding more than nine attachments gives no slots rather
        // than a negative count.
        return (9 - attachments.size).coerceAtLeast(0)
    }
}
