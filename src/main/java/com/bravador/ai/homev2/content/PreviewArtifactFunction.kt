package com.bravador.ai.homev2.content

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravador.ai.chat.AndroidAgentArtifactViewerState
import com.bravador.ai.chat.ChatController
import com.bravador.ai.chat.ChatReference
import kotlinx.coroutines.CoroutineScope

// Binds the captured chat state to the agent artifact preview action.
private fun PreviewArtifactFunction(
    artifactDownloadsInFlight: androidx.compose.runtime.snapshots.SnapshotStateMap<String, Boolean>,
    scope: CoroutineScope,
    currentContentVisible: State<Boolean>,
    chatToastMessage: MutableState<String?>,
    chatToastRevision: MutableState<Int>,
    chatController: ChatController,
    accessToken: String,
    onRequestLogin: (() -> Unit)?,
    context: Context,
    artifactViewerState: MutableState<AndroidAgentArtifactViewerState?>
): (ChatReference) -> Unit = { reference ->
    previewAgentArtifact(
        artifactDownloadsInFlight = artifactDownloadsInFlight,
        scope = scope,
        currentContentVisible = currentContentVisible,
        chatToastMessage = chatToastMessage,
        chatToastRevision = chatToastRevision,
        chatController = chatController,
        accessToken = accessToken,
        onRequestLogin = onRequestLogin,
        context = context,
        artifactViewerState = artifactViewerState,
        reference = reference
    )
}
