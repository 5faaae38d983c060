/*
 * Saves the artifact shown in the viewer on the IO dispatcher through DidSaveTask, then closes the
 * viewer and shows a toast saying whether the download succeeded or failed.
 */
package com.bravador.ai.chat

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ArtifactViewerSaveTask(
    private val context: Context,
    private val viewerState: AndroidAgentArtifactViewerState,
    private val artifactViewerState: MutableState<AndroidAgentArtifactViewerState?>,
    private val chatToastMessage: MutableState<String?>,
    private val chatToastRevision: MutableState<Int>
) {
    suspend fun run() {
        // The save runs off the caller's dispatcher, and the state writes below happen only after
        // it returns, back on the calling context.
        val downloaded = withContext(Dispatchers.IO) {
            DidSaveTask(
                context = context,
                viewerState = viewerState
            ).run()
        }
        artifactViewerState.value = null
        showChatToast(
            chatToastMessage = chatToastMessage,
            chatToastRevision = chatToastRevision,
            text = if (downloaded) "下载完成" else "下载失败，请重试"
        )
    }
}
