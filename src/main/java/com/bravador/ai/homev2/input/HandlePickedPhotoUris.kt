/*
 * Finishes a photo-pick flow: the picked URIs are read into attachments on the IO dispatcher, the
 * preparation epoch is checked with the runtime, and only a still-current result is handed, with
 * the composer's state holders, to onAttachmentsPicked.
 */
package com.bravador.ai.homev2.input

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravador.ai.chat.ChatImageTemplateSelection
import com.bravador.ai.chat.ChatState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun handlePickedPhotoUris(
    chatController: HomeV2ComposerRuntime,
    preparationEpoch: Long,
    uris: List<Uri>,
    context: Context,
    state: State<ChatState>,
    pendingImageTemplateSelection: MutableState<ChatImageTemplateSelection?>,
    shouldReplaceImageForPendingTemplate: MutableState<Boolean>,
    accessToken: String?,
    onRequestLogin: () -> Unit,
    isVoiceInputMode: MutableState<Boolean>,
    input: HomeV2InputState
) {
    // Loading runs to completion before the epoch check, so a stale pick still pays for reading
    // every URI.
    val attachments = withContext(Dispatchers.IO) { loadPickedPhotos(uris, context) }
    // Drop the result if a newer preparation has started in the meantime.
    if (!chatController.acknowledgeTask(preparationEpoch)) return
    // The context is needed only for loading; every other argument passes through unchanged.
    onAttachmentsPicked(
        chatController = chatController,
        uiState = state,
        pendingImageTemplateSelection = pendingImageTemplateSelection,
        shouldReplaceImageForPendingTemplate = shouldReplaceImageForPendingTemplate,
        accessToken = accessToken,
        onRequestLogin = onRequestLogin,
        isVoiceInputMode = isVoiceInputMode,
        input = input,
        attachments = attachments
    )
}
