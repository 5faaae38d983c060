/*
 * Saves a pending artifact to a user-chosen URI and reports the result as a chat toast. The save
 * runs on the IO dispatcher, and the function resumes on the caller's context before touching
 * Compose state. It then closes the artifact viewer and shows either a success or a retry message.
 */
package com.bravador.ai.homev2.content

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravador.ai.chat.AndroidAgentArtifactViewerState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun legacyArtifactSaveLauncher(
    context: Context,
    pending: AndroidAgentArtifactViewerState,
    targetUri: Uri,
    artifactViewerState: MutableState<AndroidAgentArtifactViewerState?>,
    currentContentVisible: State<Boolean>,
    chatToastMessage: MutableState<String?>,
    chatToastRevision: MutableState<Int>,
) {
    val didSave = withContext(Dispatchers.IO) {
        legacyArtifactSaveDidSave(
            context = context,
            pending = pending,
            targetUri = targetUri,
        )
    }
    // The viewer is cleared whether or not the save succeeded.
    artifactViewerState.value = null
    showChatToast(
        currentContentVisible = currentContentVisible,
        chatToastMessage = chatToastMessage,
        chatToastRevision = chatToastRevision,
        message = if (didSave) "下载完成" else "下载失败，请重试",
    )
}
