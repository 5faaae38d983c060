/*
 * Decides where a finished web download is saved and maps that choice to a standard public
 * directory. resolveDestination picks Downloads or PhotoLibrary, and directoryName turns the
 * choice into the matching Environment directory constant.
 */
package com.bravador.ai.home.webbrowser

import android.os.Build
import android.os.Environment
import java.util.Locale

object HomeWebBrowserDownloads2 {
    @JvmField
    val imageMimeTypes = setOf(
        "image/avif",
        "image/bmp",
        "image/gif",
        "image/heic",
        "image/heif",
        "image/jpeg",
        "image/png",
        "image/webp"
    )

    @JvmField
    val imageExtensions = setOf("avif", "bmp", "gif", "heic", "heif", "jpeg", "jpg", "png", "webp")

    @JvmStatic
    fun resolveDestination(mimeType: String?, fileName: String): AndroidHomeWebBrowserDownloadDestination {
        // Below Android 10 (Q), every file goes to Downloads whatever its type.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return AndroidHomeWebBrowserDownloadDestination.Downloads
        }
        // Parameters after ';' are dropped and case is folded, so "Image/PNG; charset=x" becomes
        // "image/png". Either a listed MIME type or a listed extension is enough to count as an
        // image.
        val normalizedMimeType = mimeType?.split(';')?.first()?.trim()?.lowercase(Locale.ROOT)
        // A name with no dot yields an empty extension, which matches no image extension.
        val extension = fileName.substringAfterLast('.', "").lowercase(Locale.ROOT)
        val isImage = normalizedMimeType in imageMimeTypes || extension in imageExtensions
        return if (isImage) {
            AndroidHomeWebBrowserDownloadDestination.PhotoLibrary
        } else {
            AndroidHomeWebBrowserDownloadDestination.Downloads
        }
    }

    @JvmStatic
    fun directoryName(destination: AndroidHomeWebBrowserDownloadDestination): String =
        when (destination) {
            AndroidHomeWebBrowserDownloadDestination.Downloads -> Environment.DIRECTORY_DOWNLOADS
            AndroidHomeWebBrowserDownloadDestination.PhotoLibrary -> Environment.DIRECTORY_PICTURES
        }
}
