/*
 * Streams a page-produced resource into a cache staging file through calls that page JavaScript
 * makes back into the app. startDownload cancels any earlier session, registers a new one and
 * injects the script. The script then calls begin, appendChunk repeatedly, and finally complete or
 * fail. Sessions live in activeDownloads, keyed by request id and guarded by lock, while each
 * session's own fields are guarded by its monitor. Callbacks run on the main thread through
 * mainHandler, because JavascriptInterface methods are invoked on a WebView background thread.
 * Whichever of complete or failDownload removes a session first wins; later calls for that id
 * return early, so each session ends once.
 */
package com.bravador.ai.home.webbrowser

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Base64
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.bravador.ai.logging.AppLogLevel
import com.bravador.ai.logging.AppLogger
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.LinkedHashMap

class WebDownloadBridge(
    cacheDir: File
) {
    /**
     * Guards activeDownloads and fileNamesByUrl. Per-session state is locked on the session object
     * instead.
     */
    val lock = Any()
    val mainHandler = Handler(Looper.getMainLooper())
    val activeDownloads = LinkedHashMap<String, DownloadSession>()
    /**
     * 下载文件名缓存，只由 JS 通过 registerMetadata 注册，cancelAll 时清空。
     */
    val fileNamesByUrl = LinkedHashMap<String, String>()
    val stagingDirectory = File(cacheDir, "web_data_downloads")

    /** 取消全部下载，可指定是否通知上层失败回调。 */
    fun cancelAll(notifyFailure: Boolean) {
        // The ids are snapshotted under lock and failed outside it, because failDownload
        // re-acquires lock and removes entries from the map.
        val ids = synchronized(lock) { activeDownloads.keys.toList() }
        ids.forEach { id -> failDownload(id, "cancelled", notifyFailure, null) }
        synchronized(lock) { fileNamesByUrl.clear() }
    }

    /** 通过 JavaScript Bridge 调用：为内联来源的 URL 注册文件名 */
    @JavascriptInterface
    fun registerMetadata(sourceUrl: String, fileName: String) {
        // 仅接受 WebData 来源的 URL 入缓存
        if (DownloadUtils.classifyUrl(sourceUrl) != AndroidHomeWebBrowserDownloadSource.WebData) return
        // 只保留文件名部分，替换非法字符，拒绝空名（如 "../"）
        val safeName = fileName.substringAfterLast('/').substringAfterLast('\\')
            .replace(Regex("[\\\\/:*?\"<>|]"), "_").trim().ifEmpty { null } ?: return
        synchronized(lock) {
            // 上限保护：达到 32 条时淘汰最早注册的（LinkedHashMap 保持插入顺序）
            if (fileNamesByUrl.size >= 32) {
                fileNamesByUrl.keys.firstOrNull()?.let { fileNamesByUrl.remove(it) }
            }
            // 同 URL 重注册自然覆盖原值（不会无限累积）
            fileNamesByUrl[sourceUrl] = safeName
        }
    }

    fun startDownload(
        webView: WebView,
        request: AndroidHomeWebBrowserDownloadRequest,
        onProgress: (HomeWebBrowserDownloadItem) -> Unit,
        onCompleted: (AndroidHomeWebBrowserDownloadRequest) -> Unit,
        onFailed: () -> Unit
    ): Boolean {
        // Only WebData requests that are not already prepared go through this bridge. Returning
        // false leaves the request to other handling.
        if (request.source != AndroidHomeWebBrowserDownloadSource.WebData || request.preparedDownload != null) {
            return false
        }
        // Starting a download fails any running one and calls its onFailed, so at most one session
        // is active after this line.
        cancelAll(notifyFailure = true)
        stagingDirectory.mkdirs()
        // Leftover staging files older than four minutes are deleted. Example: now = 1_000_000
        // gives staleBefore = 760_000, so a file modified at 700_000 is removed and one at 800_000
        // is kept. A lastModified of 0 is excluded by the range.
        val staleBefore = System.currentTimeMillis() - 4 * 60 * 1000L
        stagingDirectory.listFiles().orEmpty()
            .filter { it.lastModified() in 1 until staleBefore }
            .forEach { runCatching { it.delete() } }
        val session = DownloadSession(
            request = request,
            temporaryFile = File(stagingDirectory, "${request.id}.part"),
            onPrepared = onCompleted,
            onProgress = onProgress,
            onFailed = onFailed,
            timeout = TimeoutTask(2, this, request)
        )
        // The session is registered before the script is injected, so that the first begin call
        // can find it.
        synchronized(lock) { activeDownloads[request.id] = session }
        // The timeout task is posted to fire after two minutes. complete and failDownload remove
        // it.
        mainHandler.postDelayed(session.timeout, 120_000L)
        // The result is true only if evaluateJavascript did not throw. On a throw, the session is
        // failed and onFailed is posted.
        return runCatching {
            webView.evaluateJavascript(
                DownloadUtils.buildChunkedDownloadScript(request.id, request.url),
                BridgeInjectionCallback(this, request)
            )
        }
            .onFailure { failDownload(request.id, "bridge injection threw", true, it) }
            .isSuccess
    }

    @JavascriptInterface
    fun begin(requestId: String, mimeType: String, contentLength: String) {
        val session = synchronized(lock) { activeDownloads[requestId] } ?: return
        runCatching {
            synchronized(session) {
                val declaredLength = contentLength.toLongOrNull() ?: -1L
                // A missing or non-numeric length becomes -1. Only sizes from 1 byte to 64 MiB
                // (67_108_864) are accepted.
                require(declaredLength in 1L..67_108_864L) { "invalid download size" }
                session.temporaryFile.parentFile?.mkdirs()
                // Any earlier file with this id is deleted before a fresh stream is opened on it.
                session.temporaryFile.delete()
                session.output = BufferedOutputStream(FileOutputStream(session.temporaryFile), 8 * 1024)
                session.declaredLength = declaredLength
                // An unusable MIME type from the page falls back to the one in the request.
                session.mimeType = DownloadUtils.normalizeMimeType(mimeType) ?: session.request.mimeType
            }
        }.onSuccess {
            postProgress(session, force = true)
        }.onFailure { error ->
            failDownload(requestId, "unable to start staging", true, error)
        }
    }

    @JavascriptInterface
    fun appendChunk(requestId: String, index: Int, base64Chunk: String) {
        val session = synchronized(lock) { activeDownloads[requestId] } ?: return
        runCatching {
            synchronized(session) {
                // Chunks must arrive strictly in order. A repeated or skipped index fails the
                // whole download.
                require(index == session.nextChunkIndex) { "unexpected download chunk" }
                // A Base64 string of at most 262_160 characters decodes to about 196 KiB.
                require(base64Chunk.length <= 256 * 1024 + 16) { "download chunk exceeds size limit" }
                val bytes = Base64.decode(base64Chunk, Base64.DEFAULT)
                require(bytes.isNotEmpty()) { "empty download chunk" }
                val total = session.bytesWritten + bytes.size
                require(total <= 67_108_864L) { "download exceeds size limit" }
                // The running total may never exceed the declared length. complete later requires
                // the two to be equal.
                require(session.declaredLength < 0L || total <= session.declaredLength) { "download exceeds declared size" }
                // Calling appendChunk before begin has opened a stream fails here.
                val output = session.output ?: error("download was not initialized")
                output.write(bytes)
                session.bytesWritten = total
                session.nextChunkIndex++
            }
        }.onSuccess {
            postProgress(session, force = false)
        }.onFailure { error ->
            failDownload(requestId, "unable to stage chunk", true, error)
        }
    }

    @JavascriptInterface
    fun complete(requestId: String) {
        // The session is removed first, so a late fail or timeout for this id finds nothing and
        // does nothing.
        val session = synchronized(lock) { activeDownloads.remove(requestId) } ?: return
        mainHandler.removeCallbacks(session.timeout)
        runCatching {
            val task = synchronized(session) {
                session.output?.flush()
                session.output?.close()
                session.output = null
                require(session.bytesWritten > 0L) { "download is empty" }
                // A transfer that stopped short of the declared length is rejected, and its
                // staging file is discarded.
                require(session.declaredLength == session.bytesWritten) { "download size mismatch" }
                val mimeType = session.mimeType ?: session.request.mimeType
                val fileName = DownloadUtils.resolveFileName(session.request.fileName, mimeType)
                session.request.copy(
                    fileName = fileName,
                    mimeType = mimeType,
                    contentLength = session.bytesWritten,
                    preparedDownload = AndroidHomeWebBrowserPreparedDownload(
                        contentLength = session.bytesWritten,
                        temporaryFile = session.temporaryFile
                    )
                )
            }
            postProgress(session, force = true)
            // The final progress record and this task are posted in that order to the same
            // Handler, so the main thread runs the progress update first.
            mainHandler.post(TimeoutTask(0, session, task))
        }.onFailure { error ->
            discardStaging(session)
            AppLogger.log(AppLogLevel.WARNING, "WebDownload", error) { "Web download staging completion failed" }
            mainHandler.post { session.onFailed() }
        }
    }

    @JavascriptInterface
    fun fail(requestId: String, message: String) {
        // The page-supplied message is cut to 160 characters before it is logged.
        failDownload(requestId, message.take(160), true, null)
    }

    fun failDownload(requestId: String, reason: String, notify: Boolean, error: Throwable?) {
        // Removal under lock makes this idempotent: a second call for the same id returns
        // immediately.
        val session = synchronized(lock) { activeDownloads.remove(requestId) } ?: return
        mainHandler.removeCallbacks(session.timeout)
        discardStaging(session)
        AppLogger.log(AppLogLevel.WARNING, "WebDownload", error) { "Web resource download failed: $reason" }
        if (notify) mainHandler.post { session.onFailed() }
    }

    fun postProgress(session: DownloadSession, force: Boolean) {
        val now = SystemClock.uptimeMillis()
        val task = synchronized(session) {
            // Non-forced updates are throttled to one per 250 ms. A chunk 100 ms after the last
            // dispatch is skipped, and one 300 ms after it is sent. The return exits postProgress
            // itself, so nothing is posted.
            if (!force && now - session.lastProgressDispatchUptimeMillis < 250L) return
            session.lastProgressDispatchUptimeMillis = now
            val mimeType = session.mimeType ?: session.request.mimeType
            // The declared length is reported once it is known. Until then, the request's own
            // contentLength is used.
            val request = session.request.copy(
                mimeType = mimeType,
                contentLength = session.declaredLength.takeIf { it > 0L } ?: session.request.contentLength
            )
            HomeWebBrowserDownloads.createRecord(
                request = request,
                bytesDownloaded = session.bytesWritten,
                totalBytes = session.declaredLength,
                startedAtMillis = session.createdAtMillis,
                updatedAtMillis = System.currentTimeMillis()
            )
        }
        mainHandler.post(TimeoutTask(1, session, task))
    }

    companion object {
        fun discardStaging(session: DownloadSession) {
            // Runs under the session monitor so that it cannot interleave with a chunk being
            // written. Close and delete errors are swallowed so that cleanup always finishes.
            synchronized(session) {
                runCatching { session.output?.close() }
                session.output = null
                runCatching { session.temporaryFile.delete() }
            }
        }
    }
}
