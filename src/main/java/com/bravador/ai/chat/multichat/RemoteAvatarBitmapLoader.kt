/*
 * Downloads an image on the IO dispatcher and writes the decoded bitmap into a Compose state. The
 * state is cleared first, so the previous avatar is not shown while the new one loads.
 */
package com.bravador.ai.chat.multichat

import android.graphics.BitmapFactory
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import java.net.HttpURLConnection
import java.net.URL
import kotlin.io.use
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadRemoteAvatarBitmap(
    avatarUrl: String,
    bitmap: MutableState<ImageBitmap?>,
) {
    bitmap.value = null
    // A blank URL leaves the state null, and no request is made.
    if (avatarUrl.isBlank()) return

    bitmap.value = withContext(Dispatchers.IO) {
        // Bad URLs, timeouts, network errors and undecodable data all end as null instead of an
        // exception.
        runCatching {
            val connection = URL(avatarUrl).openConnection() as HttpURLConnection
            connection.connectTimeout = 8_000
            connection.readTimeout = 8_000
            connection.requestMethod = "GET"
            connection.inputStream.use { input ->
                BitmapFactory.decodeStream(input)?.asImageBitmap()
            }
        }.getOrNull()
    }
}
