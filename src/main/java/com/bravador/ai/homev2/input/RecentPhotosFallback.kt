/*
 * Queries recent photo URIs off the main thread.
 */
package com.bravador.ai.homev2.input

import android.content.Context
import android.net.Uri
import com.bravador.ai.chat.queryRecentPhotoUris
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadRecentPhotosFallback(context: Context): List<Uri> = withContext(Dispatchers.IO) {
    // The query result is returned unchanged to the suspended caller.
    queryRecentPhotoUris(context)
}
