/*
 * Launches the image-read permission prompt from a coroutine, but only after waiting for one
 * frame.
 */
package com.bravador.ai.homev2.input

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.withFrameNanos

internal class ImageReadPermissionRequester(
    private val imageReadPermission: ManagedActivityResultLauncher<String, Boolean>,
    private val permissionName: String
) {
    suspend fun request() {
        // Suspends until the next frame is produced, then launches the prompt.
        withFrameNanos {}
        imageReadPermission.launch(permissionName)
    }
}
