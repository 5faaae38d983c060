/*
 * Toggles one inline album photo in or out of the selection set, keyed by its URI string. Removing
 * a photo always succeeds. Adding one works only while the selection fits in the room left under a
 * nine-attachment cap; otherwise the set is kept unchanged and a fixed notice is sent through
 * chatController.
 */
package com.bravador.ai.homev2.input

import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravador.ai.chat.ChatAttachmentKind
import com.bravador.ai.chat.ChatImageTemplateSelection
import com.bravador.ai.chat.ChatUiState

internal class InlinePhotoToggler(
    private val chatController: HomeV2ComposerRuntime,
    private val selectedInlinePhotoUris: MutableState<Set<String>>,
    private val chatState: State<ChatUiState>,
    private val pendingImageTemplateSelection: MutableState<ChatImageTemplateSelection?>,
    private val shouldReplaceImageForPendingTemplate: MutableState<Boolean>,
) : (Uri) -> Unit {
    override fun invoke(uri: Uri) {
        val key = uri.toString()
        selectedInlinePhotoUris.value =
            if (key in selectedInlinePhotoUris.value) {
                selectedInlinePhotoUris.value - key
            } else {
                var attachments = chatState.value.input.attachments
                // Image attachments are about to be replaced by the pending template, so they don't count.
                if (pendingImageTemplateSelection.value != null && shouldReplaceImageForPendingTemplate.value) {
                    attachments = attachments.filter { attachment ->
                        attachment.kind != ChatAttachmentKind.Image
                    }
                }
                // Room left under the cap: with 7 attachments, 2 photos may be picked, so a third
                // tap leaves the set at 2 and sends the notice. Ten or more attachments clamp the
                // room to 0.
                val allowedSelectionCount =
                    (9 - attachments.size).coerceAtLeast(0)
                if (selectedInlinePhotoUris.value.size < allowedSelectionCount) {
                    selectedInlinePhotoUris.value + key
                } else {
                    chatController.sendMessage(
                        "\u6700\u591a\u6dfb\u52a0 9 \u4e2a\u9644\u4ef6",
                    )
                    selectedInlinePhotoUris.value
                }
            }
    }
}
