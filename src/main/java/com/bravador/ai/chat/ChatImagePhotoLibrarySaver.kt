package com.bravador.ai.chat

import android.content.Context
import com.bravador.ai.chat.share.ChatShareSystem
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Saves a picture from an http(s) URL into the system gallery: it is fetched into the cache and
 * copied through ChatShareSystem.saveImage. Unavailable when the server gives no picture (not 2xx,
 * not image/..., or empty), Failed when the fetch or the copy throws.
 */
class ChatImagePhotoLibrarySaver(private val context: Context) {
    suspend fun save(imageUrl: String): ChatImagePhotoSaveResult = withContext(Dispatchers.IO) {
        val file = File(context.cacheDir, "chat_image_save_${System.nanoTime()}")
        try {
            val connection = URL(imageUrl).openConnection() as HttpURLConnection
            try {
                connection.connectTimeout = 15_000
                connection.readTimeout = 30_000
                val type = connection.contentType.orEmpty()
                if (connection.responseCode !in 200..299 || !type.startsWith("image/")) {
                    return@withContext ChatImagePhotoSaveResult.Unavailable
                }
                connection.inputStream.use { input -> file.outputStream().use { input.copyTo(it) } }
            } finally {
                connection.disconnect()
            }
            if (file.length() == 0L) return@withContext ChatImagePhotoSaveResult.Unavailable
            ChatShareSystem.saveImage(context, file)
            ChatImagePhotoSaveResult.Success
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ChatImagePhotoSaveResult.Failed
        } finally {
            file.delete()
        }
    }
}
