package com.bravador.ai.homev2.content

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravador.ai.chat.ChatController
import com.bravador.ai.chat.ChatReference
import kotlinx.coroutines.CoroutineScope

// Binds the captured chat state to the agent artifact download action.
private fun DownloadArtifactFunction(
    artifactDownloadsInFlight: androidx.compose.runtime.snapshots.SnapshotStateMap<String, Boolean>,
    scope: CoroutineScope,
    currentContentVisible: State<Boolean>,
    chatToastMessage: MutableState<String?>,
    chatToastRevision: MutableState<Int>,
    context: Context,
    chatController: ChatController,
    accessToken: String,
    onRequestLogin: (() -> Unit)?,
    pendingDuplicateArtifactDownload: MutableState<ChatReference?>,
    onWebPreviewDownloadStarted: ((ChatReference) -> Unit)?
): (ChatReference) -> Unit = { reference ->
    downloadAgentArtifact(
        artifactDownloadsInFlight = artifactDownloadsInFlight,
        scope = scope,
        currentContentVisible = currentContentVisible,
        chatToastMessage = chatToastMessage,
        chatToastRevision = chatToastRevision,
        context = context,
        chatController = chatController,
        accessToken = accessToken,
        onRequestLogin = onRequestLogin,
        pendingDuplicateArtifactDownload = pendingDuplicateArtifactDownload,
        onWebPreviewDownloadStarted = onWebPreviewDownloadStarted,
        reference = reference
    )
}
