/*
 * Loads the recent photo URIs off the main thread and publishes the list into a Compose state
 * holder.
 */
package com.bravador.ai.homev2.input

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.bravador.ai.chat.ChatComposables2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RecentPhotoUrisLoader(
    private val context: Context,
    private val recentPhotoUris: MutableState<List<Uri>>
) {
    suspend fun load() {
        // The query runs on the IO dispatcher. The state is written only after control returns to
        // the caller's context.
        val photos = withContext(Dispatchers.IO) {
            ChatComposables2.loadRecentPhotoUris(context)
        }
        recentPhotoUris.value = photos
    }
}
