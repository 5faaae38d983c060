/*
 * Reads a single camera-captured image URI into an attachment on the IO dispatcher, then hands it
 * to onAttachmentsPicked. The preparation epoch is checked after the read completes. A capture
 * that was overtaken by a newer preparation while the file was read is dropped, so it cannot
 * overwrite the later state.
 */
package com.bravador.ai.homev2.input

import android.content.Context
import android.net.Uri
import com.bravador.ai.chat.ChatImageTemplateSelection
import com.bravador.ai.chat.ChatUiState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun cameraCapture(
    chatController: HomeV2ComposerRuntime,
    preparationEpoch: Long,
    uri: Uri,
    context: Context,
    state: androidx.compose.runtime.State<ChatUiState>,
    pendingImageTemplateSelection: androidx.compose.runtime.MutableState<ChatImageTemplateSelection?>,
    shouldReplaceImageForPendingTemplate: androidx.compose.runtime.MutableState<Boolean>,
    accessToken: String,
    onRequestLogin: () -> Unit,
    isVoiceInputMode: androidx.compose.runtime.MutableState<Boolean>,
    input: HomeV2InputState,
) {
    val attachment = withContext(Dispatchers.IO) {
        cameraCapturePicked(uri, context)
    }
    // A rejected epoch discards the captured attachment, and nothing is added to the composer.
    if (!chatController.acknowledgeTask(preparationEpoch)) return
    // The single capture is wrapped in a one-element list, so it reuses the same handler as
    // multi-photo selection.
    onAttachmentsPicked(
        chatController = chatController,
        state = state,
        pendingImageTemplateSelection = pendingImageTemplateSelection,
        shouldReplaceImageForPendingTemplate = shouldReplaceImageForPendingTemplate,
        accessToken = accessToken,
        onRequestLogin = onRequestLogin,
        isVoiceInputMode = isVoiceInputMode,
        input = input,
        attachments = listOf(attachment),
    )
}
