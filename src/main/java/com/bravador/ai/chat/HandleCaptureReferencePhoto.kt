/*
 * Defers a template's capture-reference-photo action by one frame. Only if the pending template
 * selection still equals the intent's selection does it hand the login, camera, permission and
 * sheet state on to openCameraForTemplate.
 */
package com.bravador.ai.chat

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import kotlinx.coroutines.CoroutineScope

/**
 * Must run in a coroutine whose context has a Compose frame clock, because withFrameNanos needs
 * one to resume.
 */
internal suspend fun handleCaptureReferencePhoto(
    intent: ChatImageTemplateActionIntent,
    pendingImageTemplateSelection: MutableState<ChatImageTemplateSelection?>,
    chatController: ChatController,
    isLoggedIn: Boolean,
    accessToken: String,
    onRequestLogin: () -> Unit,
    context: Context,
    shouldReplaceImageForPendingTemplate: MutableState<Boolean>,
    pendingCameraUri: MutableState<Uri?>,
    plusSheetState: MutableState<PlusSheetState>,
    cameraCapture: ManagedActivityResultLauncher<Uri, Boolean>,
    scope: CoroutineScope,
    activeRuntimePermissionNotice: MutableState<ChatRuntimePermissionNotice?>,
    cameraPermission: ManagedActivityResultLauncher<String, Boolean>,
) {
    // Wait one frame; the selection may have changed in the meantime.
    withFrameNanos { }
    // This compares with equality, not identity. A selection cleared to null, or replaced by a
    // different one, drops the action and nothing is called.
    if (pendingImageTemplateSelection.value == intent.selection) {
            openCameraForTemplate(
                chatController, isLoggedIn, accessToken, onRequestLogin,
                context, pendingImageTemplateSelection, shouldReplaceImageForPendingTemplate,
                pendingCameraUri, plusSheetState, cameraCapture, scope,
                activeRuntimePermissionNotice, cameraPermission,
            )
        }
}
