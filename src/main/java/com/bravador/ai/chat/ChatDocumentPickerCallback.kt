package com.bravador.ai.chat

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The document picker's result (as PhotoPickerResultHandler's): no file is a cancel, which also drops a template
 * waiting for a photo; without a token the template is dropped and login is asked; otherwise the files are read and
 * join the composer (handlePickedPhotoUris, which hands them to ChatScreenActions.handlePickedAttachments).
 */
internal class ChatDocumentPickerCallback(
    val viewModel: ChatController,
    val accessToken: String,
    val onRequestLogin: () -> Unit,
    val scope: CoroutineScope,
    val pendingImageTemplateSelection: MutableState<ChatImageTemplateSelection?>,
    val shouldReplaceImageForPendingTemplate: MutableState<Boolean>,
    val context: Context,
    val state: State<ChatState>,
    val isVoiceInputMode: MutableState<Boolean>,
    val focusManager: FocusManager,
    val keyboardController: SoftwareKeyboardController?,
    val shouldRequestComposerFocus: MutableState<Boolean>,
    val composerFocused: MutableState<Boolean>,
    val shouldRestoreComposerKeyboardAfterHorizontalNavigation: MutableState<Boolean>,
) : (List<Uri>) -> Unit {
    override fun invoke(uris: List<Uri>) {
        if (uris.isEmpty()) {
            viewModel.endSelection(0, "cancelled")
            pendingImageTemplateSelection.value = null
            shouldReplaceImageForPendingTemplate.value = false
            return
        }
        if (accessToken.isBlank()) {
            pendingImageTemplateSelection.value = null
            shouldReplaceImageForPendingTemplate.value = false
            onRequestLogin()
            return
        }
        // The read suspends, so it runs in scope: invoke returns before the files are attached.
        scope.launch {
            handlePickedPhotoUris(
                uris, context, viewModel, state, pendingImageTemplateSelection, shouldReplaceImageForPendingTemplate,
                accessToken, onRequestLogin, isVoiceInputMode, focusManager, keyboardController,
                shouldRequestComposerFocus, composerFocused, shouldRestoreComposerKeyboardAfterHorizontalNavigation,
            )
        }
    }
}
