/*
 * Serializable record of one browser download; unless given, a new item starts with status Started
 * and zero bytes downloaded, totalBytes copies contentLength and updatedAtMillis copies
 * createdAtMillis.
 */
package com.bravador.ai.home.webbrowser

import kotlinx.serialization.Serializable

@Serializable
data class HomeWebBrowserDownloadItem(
    val id: String,
    val url: String,
    val fileName: String,
    val mimeType: String,
    val contentLength: Long,
    val createdAtMillis: Long,
    val localUri: String? = null,
    val status: HomeWebBrowserDownloadStatus = HomeWebBrowserDownloadStatus.Started,
    val platformDownloadId: Long? = null,
    val bytesDownloaded: Long = 0L,
    val totalBytes: Long = contentLength,
    val updatedAtMillis: Long = createdAtMillis,
    val failureReason: Int? = null,
    val hasReusableDownloadLink: Boolean = true
)
