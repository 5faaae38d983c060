/*
 * Runs one camera capture request as a suspend call. It first waits for the permission notice
 * result, then either launches the camera for the given Uri or stores the Uri and raises a pending
 * flag when the camera grant is missing. The MutableState holders are shared with the code that
 * created the job, so writing them is how the outcome reaches the UI.
 */
package com.bravador.ai.homev2.input

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import com.bravador.ai.chat.ChatRuntimePermissionNotice

internal class CameraCaptureJob(
    private val uri: Uri,
    private val cameraLauncher: ManagedActivityResultLauncher<Uri, Boolean>,
    private val callbacks: AppUpgradeCheckResult,
    private val uriState: MutableState<Uri?>,
    private val pendingState: MutableState<Boolean>,
    private val flagState: MutableState<Boolean>,
    private val noticeState: MutableState<ChatRuntimePermissionNotice?>
) {
    suspend operator fun invoke() {
        // A null result is treated like Continue and falls through to the permission check.
        animatePermissionNoticeExitAndAwaitResult()?.let { result ->
            if (result != ChatRuntimePermissionNoticeResult.Continue) {
                // Any other result cancels the request by clearing the stored Uri and both flags.
                uriState.value = null
                pendingState.value = false
                flagState.value = false
                return
            }
        }
        if (ContextCompat.checkSelfPermission(callbacks, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            cameraLauncher.launch(uri)
        } else {
            // Without the CAMERA grant the Uri is kept and the pending flag raised, so the request
            // is not lost while permission is missing.
            uriState.value = uri
            pendingState.value = true
        }
    }
}
