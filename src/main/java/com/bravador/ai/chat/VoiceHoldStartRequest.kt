package com.bravador.ai.chat

import android.Manifest
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.withFrameNanos

/**
 * Frame time is ignored; only the wait for a frame matters here.
 */
private fun onFrameNanos(nanos: Long) = Unit

// Waits for the next frame before asking for the microphone permission.
internal suspend fun requestMicrophonePermissionAfterFrame(
    microphonePermission: ManagedActivityResultLauncher<String, Boolean>,
) {
    withFrameNanos(::onFrameNanos)
    microphonePermission.launch(Manifest.permission.RECORD_AUDIO)
}
