/*
 * Handles a template's select-reference-photo action. It waits one frame, then calls
 * launchReferencePhotoPicker only while the pending template selection still equals the one
 * carried by the intent.
 */
package com.bravador.ai.chat

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos

/**
 * Suspends until the next frame, so the caller's coroutine context must provide a Compose frame
 * clock.
 */
internal suspend fun handleSelectReferencePhoto(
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
    // Equality check. If the selection was cleared or swapped during that frame, the picker is not
    // launched.
    if (pendingImageTemplateSelection.value == intent.selection) {
            launchReferencePhotoPicker(
                isLoggedIn, accessToken, onRequestLogin,
                chatController, photoPicker,
                pendingImageTemplateSelection, shouldReplaceImageForPendingTemplate, state, plusSheetState,
            )
        }
}
