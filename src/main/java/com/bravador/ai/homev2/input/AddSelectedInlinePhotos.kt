/*
 * Reads the user's picked photo URIs into chat attachments on the IO dispatcher, then passes them
 * to the shared onAttachmentsPicked handler. The preparation epoch is checked only after the slow
 * file reads finish. If a newer preparation replaced this one in the meantime, the result is
 * dropped instead of being applied over newer state.
 */
package com.bravador.ai.homev2.input

import android.content.Context
import android.net.Uri
import com.bravador.ai.chat.ChatImageTemplateSelection
import com.bravador.ai.chat.ChatUiState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun addSelectedInlinePhotos(
    chatController: HomeV2ComposerRuntime,
    preparationEpoch: Long,
    selected: List<Uri>,
    context: Context,
    state: androidx.compose.runtime.State<ChatUiState>,
    pendingImageTemplateSelection: androidx.compose.runtime.MutableState<ChatImageTemplateSelection?>,
    shouldReplaceImageForPendingTemplate: androidx.compose.runtime.MutableState<Boolean>,
    accessToken: String,
    onRequestLogin: () -> Unit,
    isVoiceInputMode: androidx.compose.runtime.MutableState<Boolean>,
    input: HomeV2InputState,
) {
    val preparedResult = withContext(Dispatchers.IO) {
        pickedInlinePhotos(selected, context)
    }
    // When acknowledgeTask rejects this epoch, the already prepared attachments are discarded and
    // no composer state is touched.
    if (!chatController.acknowledgeTask(preparationEpoch)) return
    // The whole selection goes to the handler as one list, so multiple photos arrive in a single
    // attachment update.
    onAttachmentsPicked(
        chatController = chatController,
        state = state,
        pendingImageTemplateSelection = pendingImageTemplateSelection,
        shouldReplaceImageForPendingTemplate = shouldReplaceImageForPendingTemplate,
        accessToken = accessToken,
        onRequestLogin = onRequestLogin,
        isVoiceInputMode = isVoiceInputMode,
        input = input,
        attachments = preparedResult,
    )
}
