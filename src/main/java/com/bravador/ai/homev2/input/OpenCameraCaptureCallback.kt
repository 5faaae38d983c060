/*
 * Wraps reportCameraCaptureUnavailable in a no-argument lambda over the given runtime and state
 * holders.
 */
package com.bravador.ai.homev2.input

import android.net.Uri
import androidx.compose.runtime.MutableState
import com.bravador.ai.chat.ChatImageTemplateSelection
import com.bravador.ai.chat.ChatRuntimePermissionNotice

/**
 * Despite the name, calling the returned lambda does not start the camera; it only reports capture
 * as unavailable, which is how openCameraCapture uses it when the permission launch throws.
 */
internal fun openCameraCaptureCallback(
    chatController: HomeV2ComposerRuntime,
    pendingCameraUri: MutableState<Uri?>,
    pendingImageTemplateSelection: MutableState<ChatImageTemplateSelection?>,
    shouldReplaceImageForPendingTemplate: MutableState<Boolean>,
    activeRuntimePermissionNotice: MutableState<ChatRuntimePermissionNotice?>,
): () -> Unit = {
    reportCameraCaptureUnavailable(
        chatController = chatController,
        pendingCameraUri = pendingCameraUri,
        pendingImageTemplateSelection = pendingImageTemplateSelection,
        shouldReplaceImageForPendingTemplate = shouldReplaceImageForPendingTemplate,
        activeRuntimePermissionNotice = activeRuntimePermissionNotice,
    )
}
