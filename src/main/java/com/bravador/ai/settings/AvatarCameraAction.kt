/*
 * Starts an avatar photo capture with the camera when invoked as a click handler. It checks that
 * the device has a camera and creates a target Uri, which it stores in uriState. If CAMERA
 * permission is already held, it launches the camera at once; otherwise it hands the permission
 * launcher and the shared states to SettingsAvatarEditorRouteLambda in a coroutine. Every failure
 * shows up as a message in errorState.
 */
package com.bravador.ai.settings

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import com.bravador.ai.chat.ApiResult
import com.bravador.ai.user.UserProfile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AvatarCameraAction(
    val context: Context,
    val scope: CoroutineScope,
    val errorState: MutableState<String?>,
    val uriState: MutableState<String?>,
    val pendingEditState: MutableState<ApiResult<UserProfile>?>,
    val cameraLauncher: ManagedActivityResultLauncher<Uri, Boolean>,
    val permissionLauncher: ManagedActivityResultLauncher<String, Boolean>
) : () -> Unit {
    override fun invoke() {
        val hasCamera = context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
        if (!hasCamera) {
            errorState.value = "当前设备无法使用相机"
            return
        }
        // Any exception from createAvatarCameraUri becomes null, so it takes the same error path
        // as a device without a camera.
        val avatarUri = runCatching { createAvatarCameraUri(context) }.getOrNull()
        if (avatarUri == null) {
            errorState.value = "当前设备无法使用相机"
            return
        }
        // The Uri is stored before launching and cleared again below if the launch throws, so a
        // failed launch leaves no stale Uri behind.
        uriState.value = avatarUri.toString()
        val hasPermission =
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        val source = SettingsAvatarMediaSource.Camera
        // Because source is fixed to Camera, this sets pendingEditState to null when permission is
        // held, and to a fresh ApiResult when the permission request path runs instead.
        pendingEditState.value =
            if (source == SettingsAvatarMediaSource.PhotoPicker || hasPermission) {
                null
            } else {
                ApiResult()
            }
        if (hasPermission) {
            // launch can throw, for example when no activity handles the capture intent; that is
            // caught and reported like a missing camera.
            val launched =
                runCatching {
                    cameraLauncher.launch(avatarUri)
                    true
                }.getOrDefault(false)
            if (!launched) {
                uriState.value = null
                errorState.value = "当前设备无法使用相机"
            }
        } else {
            // 尚无相机权限：在协程中继续处理
            scope.launch(
                block = SettingsAvatarEditorRouteLambda(
                    permissionLauncher,
                    pendingEditState,
                    uriState,
                    errorState
                )
            )
        }
    }
}
