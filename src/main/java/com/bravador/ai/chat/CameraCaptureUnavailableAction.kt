/*
 * Wraps reportCameraCaptureUnavailable as a no-argument function object, so it can be passed
 * wherever a plain () -> Unit callback is expected. The constructor captures the controller and
 * four Compose state holders, and each call forwards those holders themselves rather than their
 * current values.
 */
package com.bravador.ai.chat

import android.net.Uri
import androidx.compose.runtime.MutableState

private class CameraCaptureUnavailableAction(
    private val chatController: ChatController,
    private val pendingCameraUri: MutableState<Uri?>,
    private val pendingImageTemplateSelection: MutableState<ChatImageTemplateSelection?>,
    private val shouldReplaceImageForPendingTemplate: MutableState<Boolean>,
    private val activeRuntimePermissionNotice: MutableState<ChatRuntimePermissionNotice?>,
) : () -> Unit {
    override fun invoke() {
        reportCameraCaptureUnavailable(
            chatController = chatController,
            pendingCameraUri = pendingCameraUri,
            pendingImageTemplateSelection = pendingImageTemplateSelection,
            shouldReplaceImageForPendingTemplate = shouldReplaceImageForPendingTemplate,
            activeRuntimePermissionNotice = activeRuntimePermissionNotice,
        )
    }
}
