/*
 * Records one platform download's progress: its id, status and byte counts, plus a nullable local
 * URI and reason. toString prints the AndroidHomeWebBrowserDownloadSnapshot label instead of the
 * class name.
 */
package com.bravador.ai.home.webbrowser

data class DownloadSnapshot(
    val platformDownloadId: Long,
    val status: Int,
    val bytesDownloaded: Long,
    val totalBytes: Long,
    val localUri: String?,
    val reason: Int?,
) {
    override fun toString(): String =
        "AndroidHomeWebBrowserDownloadSnapshot(platformDownloadId=$platformDownloadId, status=$status, " +
            "bytesDownloaded=$bytesDownloaded, totalBytes=$totalBytes, localUri=$localUri, reason=$reason)"
}
