/*
 * Holds the state of one download. The callbacks, timeout task and temporary file are fixed when
 * the session is created. Mutable fields then track progress as chunks arrive: the open output
 * stream, the declared length (-1 until known), bytes written, the next chunk index, the mime type
 * and the uptime of the last progress dispatch.
 */
package com.bravador.ai.home.webbrowser

import java.io.BufferedOutputStream
import java.io.File

data class DownloadSession(
    val request: AndroidHomeWebBrowserDownloadRequest,
    val temporaryFile: File,
    val onPrepared: (AndroidHomeWebBrowserDownloadRequest) -> Unit,
    val onProgress: (HomeWebBrowserDownloadItem) -> Unit,
    val onFailed: () -> Unit,
    val timeout: TimeoutTask,
    val createdAtMillis: Long = System.currentTimeMillis(),
    var output: BufferedOutputStream? = null,
    var declaredLength: Long = -1L,
    var bytesWritten: Long = 0L,
    var nextChunkIndex: Int = 0,
    var mimeType: String? = null,
    var lastProgressDispatchUptimeMillis: Long = 0L,
) {
    /**
     * Prints the session under the name Session. Being a data class, equals and hashCode still
     * compare every constructor field, including the mutable ones, so a session's hash changes as
     * it progresses.
     */
    override fun toString(): String =
        "Session(request=$request, temporaryFile=$temporaryFile, onPrepared=$onPrepared, " +
            "onProgress=$onProgress, onFailed=$onFailed, timeout=$timeout, createdAtMillis=$createdAtMillis, " +
            "output=$output, declaredLength=$declaredLength, bytesWritten=$bytesWritten, " +
            "nextChunkIndex=$nextChunkIndex, mimeType=$mimeType, " +
            "lastProgressDispatchUptimeMillis=$lastProgressDispatchUptimeMillis)"
}
