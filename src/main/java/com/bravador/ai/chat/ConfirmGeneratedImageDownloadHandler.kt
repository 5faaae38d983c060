/*
 * Runs as a no-argument callback when the user confirms a pending generated-image download. It
 * takes the reference held in shared state and passes it, with all its injected dependencies, to
 * downloadGeneratedImage with quota consumption turned on.
 */
package com.bravador.ai.chat

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import kotlinx.coroutines.CoroutineScope

internal class ConfirmGeneratedImageDownloadHandler(
    private val pendingGeneratedImageDownloadReference: MutableState<ChatReference?>,
    private val artifactDownloadsInFlight: SnapshotStateMap<String, Boolean>,
    private val scope: CoroutineScope,
    private val chatToastMessage: MutableState<String?>,
    private val chatToastRevision: MutableState<Int>,
    private val onWebPreviewDownloadStarted: (String) -> Unit,
    private val chatController: ChatController,
    private val accessToken: String?,
    private val onRequestLogin: () -> Unit,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // Does nothing when no download is pending, so a repeated confirm is ignored.
        val reference = pendingGeneratedImageDownloadReference.value ?: return
        // The pending reference is cleared before the download starts, so a second invocation
        // finds null and cannot start the same download twice.
        pendingGeneratedImageDownloadReference.value = null
        downloadGeneratedImage(
            artifactDownloadsInFlight = artifactDownloadsInFlight,
            scope = scope,
            chatToastMessage = chatToastMessage,
            chatToastRevision = chatToastRevision,
            onWebPreviewDownloadStarted = onWebPreviewDownloadStarted,
            chatController = chatController,
            accessToken = accessToken,
            onRequestLogin = onRequestLogin,
            context = context,
            reference = reference,
            consumeDownloadQuota = true
        )
    }
}
