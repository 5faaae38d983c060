package com.bravador.ai.settings

import android.Manifest
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import com.bravador.ai.chat.ApiResult
import com.bravador.ai.user.UserProfile
import kotlinx.coroutines.CoroutineScope

/**
 * AvatarCameraAction's path without the camera permission: asks for it while the edit is pending
 * (SettingsAvatarCallback takes the answer). If the request cannot be shown, the pending edit and
 * the capture target are dropped and the camera is reported unavailable.
 */
class SettingsAvatarEditorRouteLambda(
    val permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    val pendingEditState: MutableState<ApiResult<UserProfile>?>,
    val uriState: MutableState<String?>,
    val errorState: MutableState<String?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val asked = runCatching { permissionLauncher.launch(Manifest.permission.CAMERA) }.isSuccess
        if (!asked) {
            pendingEditState.value = null
            uriState.value = null
            errorState.value = "当前设备无法使用相机"
        }
    }
}
