/*
 * Renames a completed download's file and returns the item with its new name and URI, or null on
 * any failure. It prefers the media provider URI the DownloadManager holds for the id, falling
 * back to the stored local URI. The rename path then depends on the URI: a direct file rename for
 * file URIs, DocumentsContract for document URIs, and a display-name update through the content
 * resolver for the rest.
 */
package com.bravador.ai

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.OpenableColumns
import com.bravador.ai.home.webbrowser.HomeBrowserUrlUtils
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloadItem
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloadStatus
import android.app.DownloadManager
import java.io.File

internal fun HomeWebBrowserDownloadActions.renameDownloadTask(item: HomeWebBrowserDownloadItem, name: String): HomeWebBrowserDownloadItem? {
    val downloadId = item.platformDownloadId ?: item.id.toLongOrNull()
    // Every failed require, check or provider exception ends here as null, so callers only see the
    // renamed item or null.
    return runCatching {
        require(item.status == HomeWebBrowserDownloadStatus.Completed && !item.localUri.isNullOrBlank())
        // Validation sees the raw name, while the rename and the returned item use the trimmed
        // one.
        require(HomeBrowserUrlUtils.isValidFileName(name))
        val trimmed = name.trim()
        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager
        val mediaProviderUri =
            if (downloadId == null) {
                null
            } else {
                // Lookup errors are swallowed here so the stored local URI can still be tried.
                runCatching {
                    val query = DownloadManager.Query().setFilterById(downloadId)
                    manager?.query(query)?.use { cursor ->
                        val index = cursor.getColumnIndex(DownloadManager.COLUMN_MEDIAPROVIDER_URI)
                        if (cursor.moveToFirst() && index >= 0) cursor.getString(index)?.let(Uri::parse) else null
                    }
                }.getOrNull()
            }
        val source = mediaProviderUri ?: Uri.parse(item.localUri)
        val resultUri =
            when (source.scheme) {
                "file" -> {
                    val outputFile = File(requireNotNull(source.path))
                    val renamedFile = File(outputFile.parentFile, trimmed)
                    // Refuses to overwrite a different existing file; renaming to the current name
                    // passes both checks and leaves the file untouched.
                    require(!renamedFile.exists() || renamedFile == outputFile)
                    check(renamedFile == outputFile || outputFile.renameTo(renamedFile))
                    Uri.fromFile(renamedFile)
                }

                else ->
                    if (DocumentsContract.isDocumentUri(context, source)) {
                        // Document renames may hand back a new URI, which becomes the item's
                        // localUri.
                        requireNotNull(DocumentsContract.renameDocument(context.contentResolver, source, trimmed))
                    } else {
                        // The URI stays the same here; only the provider's display name changes,
                        // and zero updated rows counts as failure.
                        val values = ContentValues().apply { put(OpenableColumns.DISPLAY_NAME, trimmed) }
                        check(context.contentResolver.update(source, values, null, null) > 0)
                        source
                    }
            }
        item.copy(
            fileName = trimmed,
            localUri = resultUri.toString(),
        )
    }.getOrNull()
}
