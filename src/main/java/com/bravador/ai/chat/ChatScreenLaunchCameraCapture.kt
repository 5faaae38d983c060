/*
 * Bridges a camera capture request to the camera permission launcher, delegating failure to
 * reportCameraCaptureUnavailable, which resets the same pending state objects passed in here.
 */
package com.bravador.ai.chat

import android.Manifest
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos

/** 等待下一帧后再请求相机权限，请求失败时报告相机不可用。 */
private suspend fun launchCameraCapture(
    uri: Uri,
    cameraPermission: ManagedActivityResultLauncher<String, Boolean>,
    chatController: ChatController,
    pendingCameraUri: MutableState<Uri?>,
    pendingImageTemplateSelection: MutableState<ChatImageTemplateSelection?>,
    shouldReplaceImageForPendingTemplate: MutableState<Boolean>,
    activeRuntimePermissionNotice: MutableState<ChatRuntimePermissionNotice?>,
) {
    // Suspends until the next frame is produced, so the launch happens after the current
    // composition pass has been applied.
    withFrameNanos { }
    // Only an exception thrown by launch counts as failure; a denied permission arrives later
    // through the launcher's callback, not here.
    runCatching { cameraPermission.launch(Manifest.permission.CAMERA) }
        .onFailure {
            reportCameraCaptureUnavailable(
                chatController,
                pendingCameraUri,
                pendingImageTemplateSelection,
                shouldReplaceImageForPendingTemplate,
                activeRuntimePermissionNotice,
            )
        }
}
