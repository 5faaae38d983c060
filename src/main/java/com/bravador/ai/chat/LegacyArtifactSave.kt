/*
 * Saves a pending artifact to the chosen Uri off the main thread, then closes the viewer and shows
 * a toast reporting the result.
 */
package com.bravador.ai.chat

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun saveLegacyArtifact(
    context: Context,
    pending: AndroidAgentArtifactViewerState,
    targetUri: Uri,
    artifactViewerState: MutableState<AndroidAgentArtifactViewerState?>,
    chatToastMessage: MutableState<String?>,
    chatToastRevision: MutableState<Int>,
) {
    // The write runs on Dispatchers.IO with the application context, and the caller suspends until
    // the success flag comes back.
    val success = withContext(Dispatchers.IO) {
        savePreviewArtifactToUri(context.applicationContext, pending, targetUri)
    }
    // The viewer is cleared whether the save worked or not.
    artifactViewerState.value = null
    showChatToast(
        chatToastMessage = chatToastMessage,
        chatToastRevision = chatToastRevision,
        text = if (success) "下载完成" else "下载失败，请重试",
    )
}
