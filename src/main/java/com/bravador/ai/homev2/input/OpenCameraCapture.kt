/*
 * Requests camera permission one frame later; if launching that request throws, it instead reports
 * camera capture as unavailable through a callback built from the same state holders.
 */
package com.bravador.ai.homev2.input

import android.Manifest
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import com.bravador.ai.chat.ChatImageTemplateSelection
import com.bravador.ai.chat.ChatRuntimePermissionNotice

private suspend fun openCameraCapture(
    uri: Uri,
    cameraPermission: ManagedActivityResultLauncher<String, Boolean>,
    chatController: HomeV2ComposerRuntime,
    pendingCameraUri: MutableState<Uri?>,
    pendingImageTemplateSelection: MutableState<ChatImageTemplateSelection?>,
    shouldReplaceImageForPendingTemplate: MutableState<Boolean>,
    activeRuntimePermissionNotice: MutableState<ChatRuntimePermissionNotice?>
) {
    // Wait for the next frame before requesting the permission.
    withFrameNanos { }
    // The callback is built before the try so the catch block can call it; building it has no side
    // effects.
    val openCameraSafely = openCameraCaptureCallback(
        chatController = chatController,
        pendingCameraUri = pendingCameraUri,
        pendingImageTemplateSelection = pendingImageTemplateSelection,
        shouldReplaceImageForPendingTemplate = shouldReplaceImageForPendingTemplate,
        activeRuntimePermissionNotice = activeRuntimePermissionNotice
    )
    try {
        cameraPermission.launch(Manifest.permission.CAMERA)
    } catch (throwable: Throwable) {
        // Any throwable from launch is absorbed here and turned into the camera-unavailable
        // report, so no error escapes this function.
        openCameraSafely()
    }
}
