package com.bravador.ai.homev2.input

import android.Manifest
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.withFrameNanos

/**
 * Only starts the RECORD_AUDIO request; the grant or denial arrives in the launcher's result
 * callback.
 */
internal suspend fun handleVoiceHoldStart(
    microphonePermission: ManagedActivityResultLauncher<String, Boolean>,
) {
    // Wait for the next frame before requesting the permission.
    withFrameNanos { }
    microphonePermission.launch(Manifest.permission.RECORD_AUDIO)
}
