/*
 * Downloads a remote file into the app cache under a folder for each file id, reusing a non-empty
 * copy already there, and returns the file, or null when any step fails.
 */
package com.bravador.ai.tabbitspace

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL

internal fun BravadorSpaceCacheFile(context: Context, url: String, file: BravadorSpaceFile): File? = runCatching {
    // Characters that are illegal in file names become underscores, and a blank name falls back to
    // bravador-file.
    val safeName = file.filename.replace(Regex("""[\\/:*?"<>|]"""), "_").ifBlank { "bravador-file" }
    // One cache folder per file id, named after the unsigned hex hash of the id
    val directory = File(context.cacheDir, "bravador_space/${file.id.hashCode().toUInt().toString(16)}").apply {
        mkdirs()
    }
    val target = File(directory, safeName)
    if (target.isFile && target.length() > 0L) return target
    val connection = (URL(url).openConnection() as HttpURLConnection).apply {
        connectTimeout = 60_000
        readTimeout = 60_000
    }
    try {
        check(connection.responseCode in 200..299)
        connection.inputStream.use { input -> FileOutputStream(target).use { output -> input.copyTo(output) } }
    } catch (e: Throwable) {
        // Removes any partial download so that the length check above does not reuse a truncated
        // file.
        target.delete()
        throw e
    } finally {
        connection.disconnect()
    }
    target
}.getOrNull()
