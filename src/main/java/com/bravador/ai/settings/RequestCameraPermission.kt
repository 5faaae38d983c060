/*
 * Launches the camera permission request after the next frame. If the launch throws, it clears the
 * pending notice and the pending camera Uri and shows a no-camera error.
 */
package com.bravador.ai.settings

import android.Manifest
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos

private suspend fun requestCameraPermission(
    cameraPermission: ManagedActivityResultLauncher<String, Boolean>,
    permissionNotice: MutableState<SettingsAvatarPermissionNotice?>,
    pendingCameraUriText: MutableState<String?>,
    errorMessage: MutableState<String?>,
) {
    // Suspends until the next frame, so the launch happens after the current frame.
    withFrameNanos { }
    val launched = runCatching {
        cameraPermission.launch(Manifest.permission.CAMERA)
        // Any exception thrown by launch counts as not launched and leads to the error path below.
        true
    }.getOrElse { false }
    if (launched) {
        return
    }
    permissionNotice.value = null
    pendingCameraUriText.value = null
    errorMessage.value = "当前设备无法使用相机"
}
