/*
 * Handles a capture Uri by showing a camera permission notice and then starting a CameraCaptureJob
 * in the given coroutine scope. The notice is written synchronously before the launch, so it is
 * already in state when the job begins. The launcher and every state holder are forwarded
 * unchanged to the job.
 */
package com.bravador.ai.homev2.input

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import com.bravador.ai.chat.ChatRuntimePermissionNoticeKind
import com.bravador.ai.chat.ChatRuntimePermissionNotice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class CaptureUriHandler(
    private val scope: CoroutineScope,
    private val noticeState: MutableState<ChatRuntimePermissionNotice?>,
    private val cameraLauncher: ManagedActivityResultLauncher<Uri, Boolean>,
    private val callbacks: AppUpgradeCheckResult,
    private val uriState: MutableState<Uri?>,
    private val pendingState: MutableState<Boolean>,
    private val flagState: MutableState<Boolean>
) : (Uri) -> Unit {
    override fun invoke(uri: Uri) {
        // The when subject is the constant Camera, so only the camera title and description pair
        // is built here, and that pair is unpacked into a new notice.
        noticeState.value =
            when (ChatRuntimePermissionNoticeKind.Camera) {
                ChatRuntimePermissionNoticeKind.Camera -> "相机权限说明" to "请授权该信息以完成拍摄照片"
                ChatRuntimePermissionNoticeKind.Microphone -> "麦克风权限说明" to "请授权该信息以完成语音输入"
                ChatRuntimePermissionNoticeKind.Photo -> "照片权限说明" to "请授权该信息以完成上传照片"
            }.let { (title, description) -> ChatRuntimePermissionNotice(title, description) }
        // The job suspends, so it runs in the scope and this call returns at once.
        scope.launch {
            CameraCaptureJob(uri, cameraLauncher, callbacks, uriState, pendingState, flagState, noticeState)()
        }
    }
}
