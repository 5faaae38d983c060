/*
 * Packages the camera-unavailable report as a no-argument callback over the composer runtime and
 * the pending camera, template and notice state.
 */
package com.bravador.ai.homev2.input

import android.net.Uri
import androidx.compose.runtime.MutableState
import com.bravador.ai.chat.ChatImageTemplateSelection
import com.bravador.ai.chat.ChatRuntimePermissionNotice

/**
 * Nothing runs when the lambda is created; each call invokes reportCameraCaptureUnavailable with
 * the same captured state holders, so its body matches openCameraCaptureCallback.
 */
internal fun launchCameraCaptureSafelyCallback(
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
