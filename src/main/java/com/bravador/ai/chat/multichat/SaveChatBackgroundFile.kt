/*
 * Saves the background bitmap as JPEG at quality 84 through a Sentry-instrumented file stream,
 * returning compress's result, or false if opening or writing throws.
 */
package com.bravador.ai.chat.multichat

import android.graphics.Bitmap
import io.sentry.instrumentation.file.SentryFileOutputStream
import java.io.File
import java.io.FileOutputStream

internal fun saveChatBackgroundFile(backgroundFile: File, normalized: Bitmap): Boolean {
    return runCatching {
        SentryFileOutputStream.Factory.create(FileOutputStream(backgroundFile), backgroundFile).use { output ->
            normalized.compress(Bitmap.CompressFormat.JPEG, 84, output)
        }
    }.getOrDefault(false)
}
