/*
 * Opens a chat artifact's preview when it is tapped, used as a plain function of ChatReference. A
 * status message, a download already in flight or the lack of both a file id and a URL each ends
 * the tap with at most a toast. Otherwise the reference key is marked in the shared in-flight map
 * before the coroutine starts, and downloadAndPreviewAgentArtifact gets that map and key with
 * everything needed to fetch and show the file.
 */
package com.bravador.ai.chat

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class ArtifactPreviewCallback(
    private val artifactDownloadsInFlight: SnapshotStateMap<String, Boolean>,
    private val scope: CoroutineScope,
    private val chatToastMessage: MutableState<String?>,
    private val chatToastRevision: MutableState<Int>,
    private val chatController: ChatController,
    private val accessToken: String,
    private val onRequestLogin: () -> Unit,
    private val context: Context,
    private val artifactViewerState: MutableState<AndroidAgentArtifactViewerState?>
) : (ChatReference) -> Unit {
    override fun invoke(artifact: ChatReference) {
        // A non-null status description means the artifact is not ready, so the status is shown as
        // a toast instead of starting a download.
        artifact.describeStatus()?.let { return ChatScreenActions.showChatToast(chatToastMessage, chatToastRevision, it) }
        val key = BrowserStepFactory.buildReferenceKey(artifact)
        // Repeat taps on the same reference are ignored while its key is marked true.
        if (artifactDownloadsInFlight[key] == true) return
        val fileId = artifact.fileId?.trim()?.takeIf(String::isNotBlank)
        val url = BrowserStepFactory.findUrl(artifact)
        // A blank or whitespace-only file id counts as missing, so a reference with only such an
        // id and no URL gets a toast and no download.
        if (fileId == null && url == null) return ChatScreenActions.showChatToast(chatToastMessage, chatToastRevision, "文件暂不可下载")
        // The flag is set here, before the launch, so a second tap that arrives before the
        // coroutine runs is already blocked.
        artifactDownloadsInFlight[key] = true
        ChatScreenActions.showChatToast(chatToastMessage, chatToastRevision, "正在准备预览")
        scope.launch {
            downloadAndPreviewAgentArtifact(
                fileId = fileId,
                artifactDownloadsInFlight = artifactDownloadsInFlight,
                referenceKey = key,
                downloadUrlCandidate = url,
                artifact = artifact,
                chatController = chatController,
                accessToken = accessToken,
                onRequestLogin = onRequestLogin,
                chatToastMessage = chatToastMessage,
                chatToastRevision = chatToastRevision,
                context = context,
                artifactViewerState = artifactViewerState
            )
        }
    }
}
