/*
 * Runs the artifact save on the IO dispatcher, then, back on the caller's context, closes the
 * artifact viewer by clearing its state and shows a chat toast with a success or failure message
 * chosen from the returned Boolean.
 */
package com.bravador.ai.homev2.content

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravador.ai.chat.AndroidAgentArtifactViewerState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class ChatArtifactSaveEffect(
    private val context: Context,
    private val viewerState: AndroidAgentArtifactViewerState,
    private val artifactViewerState: MutableState<AndroidAgentArtifactViewerState?>,
    private val currentContentVisible: State<Boolean>,
    private val chatToastMessage: MutableState<String?>,
    private val chatToastRevision: MutableState<Int>,
) {
    suspend operator fun invoke() {
        // withContext returns the task's Boolean, so the steps below run only once the save has
        // finished, whether or not it succeeded.
        val saved = withContext(Dispatchers.IO) {
            ChatArtifactSaveTask(context, viewerState).invoke()
        }
        // The viewer is cleared before the toast in both outcomes.
        artifactViewerState.value = null
        showChatToast(
            currentContentVisible = currentContentVisible,
            chatToastMessage = chatToastMessage,
            chatToastRevision = chatToastRevision,
            message = if (saved) "下载完成" else "下载失败，请重试",
        )
    }
}
