/*
 * Replaces the recent-photo state with the list that loadRecentPhotosFallback queries off the main
 * thread.
 */
package com.bravador.ai.homev2.input

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState

internal suspend fun loadRecentPhotosIntoState(
    context: Context,
    recentPhotoUris: MutableState<List<Uri>>
) {
    recentPhotoUris.value = loadRecentPhotosFallback(context)
}
