/*
 * Finds the URL for an agent artifact and queues it with HomeWebBrowserDownloads. With a fileId,
 * chatController resolves a signed URL first; without one, directUrl is used. The key is removed
 * from artifactDownloadsInFlight on each path that returns normally. Every such path ends in
 * exactly one toast.
 */
package com.bravador.ai.chat

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloadItem
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloads
import com.bravador.ai.logging.AppLogger

suspend fun startAgentArtifactDownload(
    context: Context,
    chatController: ChatController,
    accessToken: String,
    onRequestLogin: () -> Unit,
    onWebPreviewDownloadStarted: (HomeWebBrowserDownloadItem?) -> Unit,
    chatToastMessage: MutableState<String?>,
    chatToastRevision: MutableState<Int>,
    fileId: String?,
    directUrl: String?,
    reference: ChatReference,
    createUniqueFileName: Boolean,
    artifactDownloadsInFlight: SnapshotStateMap<String, Boolean>,
    key: String
) {
    // A null signedResult only means no fileId was given, so the direct-URL branch handles that
    // case.
    val signedResult = if (fileId == null) null else chatController.resolveFileReference(accessToken, fileId, onRequestLogin)
    if (signedResult != null && !signedResult.isSuccess) {
        artifactDownloadsInFlight.remove(key)
        showToast(chatToastMessage, chatToastRevision, signedResult.message ?: "\u6587\u4ef6\u65e0\u6cd5\u8bbf\u95ee\uff0c\u53ef\u80fd\u5df2\u88ab\u5220\u9664\u6216\u65e0\u6743\u9650")
    } else {
        // A successful result whose value is not a String yields a null URL. That outcome is
        // logged as resolve_failed.
        val downloadUrl = if (fileId == null) directUrl else signedResult?.value as? String
        val name = if (downloadUrl == null) {
            null
        } else {
            val applicationContext = context.applicationContext
            // A null return from startDownload means queuing failed; a non-null item is passed to
            // onWebPreviewDownloadStarted.
            HomeWebBrowserDownloads.startDownload(
                applicationContext,
                downloadUrl,
                null,
                null,
                null,
                -1L,
                resolveReferenceName("\u6587\u4ef6", reference),
                createUniqueFileName
            )
        }
        // Cleared before the callback and toast, so the UI stops showing this key as busy whatever
        // the outcome.
        artifactDownloadsInFlight.remove(key)
        if (name != null) {
            onWebPreviewDownloadStarted(name)
            // Logs only which source was used, never the URL.
            AppLogger.info("Chat") { "artifact download enqueued source=${if (fileId != null) "file_id" else "direct_url"}" }
        } else {
            AppLogger.warn("Chat") { "artifact download stopped reason=${if (downloadUrl == null) "resolve_failed" else "enqueue_failed"} source=${if (fileId != null) "file_id" else "direct_url"}" }
        }
        showToast(chatToastMessage, chatToastRevision, if (name != null) "\u5df2\u5f00\u59cb\u4e0b\u8f7d" else "\u4e0b\u8f7d\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5")
    }
}
