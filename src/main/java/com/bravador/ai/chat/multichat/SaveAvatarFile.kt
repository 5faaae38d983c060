/*
 * Writes the avatar as JPEG at quality 86 through Sentry's instrumented file stream, returning
 * compress's result, or false if anything throws.
 */
package com.bravador.ai.chat.multichat

import android.graphics.Bitmap
import io.sentry.instrumentation.file.SentryFileOutputStream
import java.io.File
import java.io.FileOutputStream

internal fun saveAvatarFile(file: File, normalized: Bitmap): Boolean {
    return runCatching {
        SentryFileOutputStream.Factory.create(FileOutputStream(file), file).use { output ->
            normalized.compress(Bitmap.CompressFormat.JPEG, 86, output)
        }
    }.getOrDefault(false)
}
