/*
 * Handles a template's replace-reference-photo action. It waits one frame and calls
 * launchReferencePhotoPicker only if the pending selection still equals the intent's selection,
 * with the same arguments the select action uses.
 */
package com.bravador.ai.chat

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos

/**
 * Needs a frame clock in its coroutine context for withFrameNanos to resume.
 */
internal suspend fun handleReplaceReferencePhoto(
    intent: ChatImageTemplateActionIntent,
    pendingImageTemplateSelection: MutableState<ChatImageTemplateSelection?>,
    isLoggedIn: Boolean,
    accessToken: String,
    onRequestLogin: () -> Unit,
    chatController: ChatController,
    photoPicker: ManagedActivityResultLauncher<Int, List<Uri>>,
    shouldReplaceImageForPendingTemplate: MutableState<Boolean>,
    state: androidx.compose.runtime.State<ChatState>,
    plusSheetState: MutableState<PlusSheetState>,
) {
    // Wait one frame; the selection may have changed in the meantime.
    withFrameNanos { }
    // A null or different selection after the frame drops the action without opening the picker.
    if (pendingImageTemplateSelection.value == intent.selection) {
            launchReferencePhotoPicker(
                isLoggedIn, accessToken, onRequestLogin,
                chatController, photoPicker,
                pendingImageTemplateSelection, shouldReplaceImageForPendingTemplate, state, plusSheetState,
            )
        }
}
