/*
 * Decides how an agent artifact download goes on when a file with the same name may already be on
 * the device. It checks for an existing download on the IO dispatcher and clears the in-flight
 * marker for key. It then starts the download at once, shows a toast when the access check fails,
 * or stores the reference in pendingDuplicateArtifactDownloadDelegate.
 */
package com.bravador.ai.chat

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DownloadAgentArtifactCoroutine(private val artifactDownloadsInFlight: SnapshotStateMap<String, Boolean>, private val key: String, private val fileId: String?, private val reference: ArtifactRef, private val context: Context, private val fileName: String, private val chatController: ChatController, private val accessToken: String, private val onRequestLogin: () -> Unit, private val chatToastMessageDelegate: MutableState<String?>, private val chatToastRevisionDelegate: MutableState<Int>, private val pendingDuplicateArtifactDownloadDelegate: MutableState<ArtifactRef?>, private val scope: CoroutineScope, private val onWebPreviewDownloadStarted: (String) -> Unit) {
    suspend fun invoke() {
        val alreadyExists = withContext(Dispatchers.IO) {
            DownloadAlreadyExistsCoroutine(context, fileName).invoke()
        }
        // The marker is removed before any branch, so key is free again whether the download
        // starts, the access check fails or a duplicate is pending; startAgentArtifactDownload
        // receives the same map.
        artifactDownloadsInFlight.remove(key)
        if (!alreadyExists) {
            ChatScreenActions.startAgentArtifactDownload(artifactDownloadsInFlight, scope, chatToastMessageDelegate, chatToastRevisionDelegate, onWebPreviewDownloadStarted, chatController, accessToken, onRequestLogin, context, reference, false)
            return
        }
        // A file with this name exists already: make sure the artifact is still reachable before asking about a duplicate.
        val accessResult: FileAccessResult? = if (fileId != null) chatController.checkFileAccess(accessToken, fileId, onRequestLogin) else null
        // A null result counts as accessible, so only an explicit failure stops the flow here.
        if (accessResult != null && !accessResult.success) {
            val message = accessResult.message
            // The result's message is shown when present, otherwise a fixed fallback text.
            ChatScreenActions.showChatToast(chatToastMessageDelegate, chatToastRevisionDelegate, message ?: "\u6587\u4ef6\u65e0\u6cd5\u8bbf\u95ee\uff0c\u53ef\u80fd\u5df2\u88ab\u5220\u9664\u6216\u65e0\u6743\u9650")
            return
        }
        // Reached only when the name already exists and access either succeeded or was not
        // checked.
        pendingDuplicateArtifactDownloadDelegate.value = reference
    }
}
