package com.bravador.ai.chat

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.bravador.ai.logging.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Saves a generated image to Downloads through the system DownloadManager. An image with a file id
 * is first resolved to a signed URL (counted against the download quota when [consumeDownloadQuota]);
 * one with only a URL is fetched from it. A second request for the same image while one runs is ignored.
 */
internal fun downloadGeneratedImage(
    artifactDownloadsInFlight: SnapshotStateMap<String, Boolean>,
    scope: CoroutineScope,
    chatToastMessage: MutableState<String?>,
    chatToastRevision: MutableState<Int>,
    onWebPreviewDownloadStarted: (String) -> Unit,
    chatController: ChatController,
    accessToken: String?,
    onRequestLogin: () -> Unit,
    context: Context,
    reference: ChatReference,
    consumeDownloadQuota: Boolean,
) {
    val fileId = reference.fileId?.trim()?.takeIf { it.isNotEmpty() }
    val directUrl = listOfNotNull(reference.sourceUrl, reference.content).firstNotNullOfOrNull { canonicalHttpUrl(it) }
    val key = fileId ?: directUrl
    if (key == null) {
        showChatToast(chatToastMessage, chatToastRevision, "下载失败，请重试")
        return
    }
    if (artifactDownloadsInFlight.put(key, true) == true) return
    scope.launch {
        try {
            val url = if (fileId != null) {
                if (accessToken.isNullOrBlank()) {
                    onRequestLogin()
                    return@launch
                }
                val signed = chatController.resolveFileReference(accessToken, fileId, consumeDownloadQuota, onRequestLogin)
                if (!signed.isSuccess) {
                    showChatToast(chatToastMessage, chatToastRevision, signed.message ?: "文件无法访问，可能已被删除或无权限")
                    return@launch
                }
                signed.value as? String
            } else {
                directUrl
            }
            val manager = context.applicationContext.getSystemService(DownloadManager::class.java)
            if (url == null || manager == null) {
                showChatToast(chatToastMessage, chatToastRevision, "下载失败，请重试")
                return@launch
            }
            val name = reference.title.trim().ifBlank { "创建图片" }.replace(Regex("[\\\\/:*?\"<>|]"), "_")
                .let { if (it.contains('.')) it else "$it.png" }
            val request = DownloadManager.Request(Uri.parse(url))
                .setTitle(name)
                .setMimeType("image/png")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name)
            manager.enqueue(request)
            AppLogger.info("Chat") { "generated image download enqueued source=${if (fileId != null) "file_id" else "direct_url"} quota=$consumeDownloadQuota" }
            onWebPreviewDownloadStarted(name)
            showChatToast(chatToastMessage, chatToastRevision, "已开始下载")
        } finally {
            artifactDownloadsInFlight.remove(key)
        }
    }
}
