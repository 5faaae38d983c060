/*
 * Turns the photos ticked in the inline album strip into an upload. It picks the selected ones out
 * of the recent-photo list, then resets the plus sheet and the selection and raises the
 * pending-attachment count. The rest goes to uploadSelectedInlinePhotos in a coroutine, together
 * with the attachment epoch read just before launch as its request token.
 */
package com.bravador.ai.homev2.input

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravador.ai.chat.ChatComposerPlusSheetState
import com.bravador.ai.chat.ChatImageTemplateSelection
import com.bravador.ai.chat.ChatUiState
import com.bravador.ai.chat.emptyPlusSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AddSelectedInlinePhotosAction(
    private val chatController: HomeV2ComposerRuntime,
    private val scope: CoroutineScope,
    private val recentPhotoUris: MutableState<List<Uri>>,
    private val selectedInlinePhotoUris: MutableState<Set<String>>,
    private val plusSheetState: MutableState<ChatComposerPlusSheetState>,
    private val context: Context,
    private val chatState: State<ChatUiState>,
    private val pendingImageTemplateSelection: MutableState<ChatImageTemplateSelection?>,
    private val shouldReplaceImageForPendingTemplate: MutableState<Boolean>,
    private val accessToken: String,
    private val onRequestLogin: () -> Unit,
    private val isVoiceInputMode: MutableState<Boolean>,
    private val input: HomeV2InputState,
) : () -> Unit {
    override fun invoke() {
        // Keeps the order of recentPhotoUris. A selected key with no matching recent URI is
        // dropped, so the upload list can be shorter than the selection.
        val selectedUris =
            recentPhotoUris.value.filter { uri -> uri.toString() in selectedInlinePhotoUris.value }
        // When nothing is selected, no attachment flow is started and no state changes.
        if (selectedUris.isEmpty()) {
            return
        }
        chatController.startAttachmentFlow(source = "chat.album_inline")
        plusSheetState.value = emptyPlusSheetState
        selectedInlinePhotoUris.value = emptySet()
        val composerInput = chatController.input
        // The count is raised here, synchronously, before the coroutine starts. The epoch on the
        // next line is likewise read now, not when the upload runs.
        composerInput.pendingAttachmentCount++
        val requestToken = composerInput.attachmentRequestEpoch
        scope.launch {
            uploadSelectedInlinePhotos(
                chatController = chatController,
                requestToken = requestToken,
                uris = selectedUris,
                context = context,
                chatState = chatState,
                pendingImageTemplateSelection = pendingImageTemplateSelection,
                shouldReplaceImageForPendingTemplate = shouldReplaceImageForPendingTemplate,
                accessToken = accessToken,
                onRequestLogin = onRequestLogin,
                isVoiceInputMode = isVoiceInputMode,
                input = input,
            )
        }
    }
}
