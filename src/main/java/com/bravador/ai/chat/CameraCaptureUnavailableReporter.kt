/*
 * Clears the pending camera capture and template state, closes the current selection as cancelled,
 * then raises the camera-unavailable notice so the screen can show it.
 */
package com.bravador.ai.chat

import android.net.Uri
import androidx.compose.runtime.MutableState

internal fun reportCameraCaptureUnavailable(
    chatController: ChatController,
    pendingCameraUri: MutableState<Uri?>,
    pendingImageTemplateSelection: MutableState<ChatImageTemplateSelection?>,
    shouldReplaceImageForPendingTemplate: MutableState<Boolean>,
    activeRuntimePermissionNotice: MutableState<ChatRuntimePermissionNotice?>,
) {
    pendingCameraUri.value = null
    pendingImageTemplateSelection.value = null
    setBooleanState(shouldReplaceImageForPendingTemplate, false)
    // Passes zero and "cancelled", the same values the empty photo-picker branch uses.
    chatController.endSelection(0, "cancelled")
    activeRuntimePermissionNotice.value = ChatRuntimePermissionNotice.CameraUnavailable
}
