package com.bravador.ai.homev2.input

import android.net.Uri
import androidx.compose.runtime.MutableState
import com.bravador.ai.chat.ChatImageTemplateSelection
import com.bravador.ai.chat.ChatRuntimePermissionNotice

/**
 * The home composer's form of the chat screen's reportCameraCaptureUnavailable: clears the pending camera and
 * template state, ends the attachment flow as cancelled (the runtime's reportSelection), then shows the
 * camera-unavailable notice, so a retry starts clean.
 */
internal fun reportCameraCaptureUnavailable(
    chatController: HomeV2ComposerRuntime,
    pendingCameraUri: MutableState<Uri?>,
    pendingImageTemplateSelection: MutableState<ChatImageTemplateSelection?>,
    shouldReplaceImageForPendingTemplate: MutableState<Boolean>,
    activeRuntimePermissionNotice: MutableState<ChatRuntimePermissionNotice?>,
) {
    pendingCameraUri.value = null
    pendingImageTemplateSelection.value = null
    shouldReplaceImageForPendingTemplate.value = false
    chatController.reportSelection(0, "cancelled")
    activeRuntimePermissionNotice.value = ChatRuntimePermissionNotice.CameraUnavailable
}
