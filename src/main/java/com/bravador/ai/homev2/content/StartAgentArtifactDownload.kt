/*
 * Starts a download for a chat artifact and reports the outcome as a status toast. An artifact
 * with a file id is first resolved through the controller's access lookup, whose value becomes the
 * URL; otherwise the direct URL is used. The key is removed from the in-flight map on every path:
 * a failed lookup, a missing URL, or an attempted enqueue. A started item is handed to the
 * callback and logged, and a failure is logged with its reason.
 */
package com.bravador.ai.homev2.content

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.bravador.ai.chat.BrowserStepFactory
import com.bravador.ai.chat.ChatController
import com.bravador.ai.chat.ChatReference
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloadItem
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloads
import logging.WebPreviewLogger

private suspend fun startAgentArtifactDownload(
    fileId: String?,
    artifactDownloadsInFlight: SnapshotStateMap<String, Boolean>,
    key: String,
    directUrl: String?,
    onWebPreviewDownloadStarted: (HomeWebBrowserDownloadItem) -> Unit,
    chatController: ChatController,
    accessToken: String?,
    onRequestLogin: () -> Unit,
    currentContentVisible: State<Boolean>,
    chatToastMessage: MutableState<String?>,
    chatToastRevision: MutableState<Int>,
    context: Context,
    reference: ChatReference,
    createUniqueFileName: Boolean,
) {
    val resolvedResult = when {
        fileId != null -> chatController.fetchArtifactAccess(
            accessToken = accessToken,
            fileId = fileId,
            onRequestLogin = onRequestLogin,
        )
        else -> null
    }
    // A failed lookup stops here with the lookup's message or a fallback text; a null result,
    // which means there was no file id, continues to the direct URL.
    if (resolvedResult != null && !resolvedResult.isSuccess) {
        artifactDownloadsInFlight.remove(key)
        val message = resolvedResult.message ?: "文件无法访问，可能已被删除或无权限"
        showStatusToastForDuration(
            currentContentVisible = currentContentVisible,
            chatToastMessage = chatToastMessage,
            chatToastRevision = chatToastRevision,
            message = message,
        )
        return
    }

    // A file id is resolved through the access lookup; otherwise the direct URL is used.
    val resolvedUrl = if (fileId != null) resolvedResult?.value as String? else directUrl
    // A null URL, from a lookup value that is null or an absent direct URL, skips the download
    // call and leaves downloadItem null.
    val downloadItem = resolvedUrl?.let { resolvedUrl ->
        val appContext = context.applicationContext
        HomeWebBrowserDownloads.startDownload(
            context = appContext,
            url = resolvedUrl,
            userAgent = null,
            contentDisposition = null,
            mimeType = null,
            contentLength = -1L,
            downloadTitle = BrowserStepFactory.resolveReferenceName("文件", reference),
            preferUniqueFileName = createUniqueFileName,
        )
    }
    artifactDownloadsInFlight.remove(key)
    if (downloadItem != null) {
        onWebPreviewDownloadStarted.invoke(downloadItem)
        WebPreviewLogger.d("Chat") {
            "artifact download enqueued source=" + if (fileId != null) "file_id" else "direct_url"
        }
    } else {
        // The log separates a URL that never resolved from an enqueue call that returned no item.
        WebPreviewLogger.e("Chat") {
            "artifact download stopped reason=" +
                (if (resolvedUrl == null) "resolve_failed" else "enqueue_failed") +
                " source=" + (if (fileId != null) "file_id" else "direct_url")
        }
    }
    // This toast depends only on whether a download item was returned.
    showStatusToastForDuration(
        currentContentVisible = currentContentVisible,
        chatToastMessage = chatToastMessage,
        chatToastRevision = chatToastRevision,
        message = if (downloadItem != null) "已开始下载" else "下载失败，请重试",
    )
}
