/*
 * Queries recent photo Uris on Dispatchers.IO and stores the list in the Compose state.
 */
package com.bravador.ai.chat

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun refreshRecentPhotoUris(
    context: Context,
    recentPhotoUris: MutableState<List<Uri>>,
) {
    // The state changes only once the whole query has returned.
    recentPhotoUris.value = withContext(Dispatchers.IO) {
        queryRecentPhotoUris(context)
    }
}
