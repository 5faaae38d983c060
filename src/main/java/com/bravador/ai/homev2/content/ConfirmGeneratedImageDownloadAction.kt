/*
 * Wraps confirming a pending generated-image download as a no-argument function object, so the
 * captured pending reference, in-flight map, scope, toast holders, controller, token, login
 * callback and context can be handed over as a plain callback.
 */
package com.bravador.ai.homev2.content

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.bravador.ai.chat.ChatController
import com.bravador.ai.chat.ArtifactRef
import kotlinx.coroutines.CoroutineScope

private class ConfirmGeneratedImageDownloadAction(
    private val pendingGeneratedImageDownloadReference: MutableState<ArtifactRef?>,
    private val artifactDownloadsInFlight: SnapshotStateMap<String, Boolean>,
    private val scope: CoroutineScope,
    private val currentContentVisible: State<Boolean>,
    private val chatToastMessage: MutableState<String>,
    private val chatToastRevision: MutableState<Int>,
    private val onWebPreviewDownloadStarted: (String) -> Unit,
    private val chatController: ChatController,
    private val accessToken: String,
    private val onRequestLogin: () -> Unit,
    private val context: Context,
) : ()-> Unit {
    /**
     * Each call forwards the same captured values, in constructor order, to
     * confirmGeneratedImageDownload and adds no logic of its own; what happens to the pending
     * reference and the in-flight map is left to that function.
     */
    override fun invoke() {
        confirmGeneratedImageDownload(
            pendingGeneratedImageDownloadReference,
            artifactDownloadsInFlight,
            scope,
            currentContentVisible,
            chatToastMessage,
            chatToastRevision,
            onWebPreviewDownloadStarted,
            chatController,
            accessToken,
            onRequestLogin,
            context,
        )
    }
}
