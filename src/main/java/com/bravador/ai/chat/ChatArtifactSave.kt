package com.bravador.ai.chat

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloads.makeUniqueFileName
import java.io.File
import java.net.URLConnection

/**
 * Saves an opened agent artifact into the public Downloads folder (MediaStore on Android 10 and later, the
 * Downloads directory before). Answers whether the whole file was written; a failed MediaStore entry is removed.
 */
internal fun saveArtifactToDevice(context: Context, state: AndroidAgentArtifactViewerState): Boolean = runCatching {
    val name = state.fileName.ifBlank { state.file.name }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val resolver = context.contentResolver
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, name)
            put(MediaStore.MediaColumns.MIME_TYPE, URLConnection.guessContentTypeFromName(name) ?: "application/octet-stream")
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
        }
        val target = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values) ?: return@runCatching false
        val saved = savePreviewArtifactToUri(context, state, target)
        if (!saved) resolver.delete(target, null, null)
        saved
    } else {
        @Suppress("DEPRECATION")
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).apply { mkdirs() }
        state.file.copyTo(File(dir, makeUniqueFileName(name) { File(dir, it).exists() }))
        true
    }
}.getOrDefault(false)

/** Copies the artifact's file to [targetUri] (a document the user chose); false when it can't be read or written. */
internal fun savePreviewArtifactToUri(context: Context, state: AndroidAgentArtifactViewerState, targetUri: Uri): Boolean = runCatching {
    val output = context.contentResolver.openOutputStream(targetUri) ?: return@runCatching false
    output.use { out -> state.file.inputStream().use { it.copyTo(out) } }
    true
}.getOrDefault(false)
