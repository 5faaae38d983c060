package com.bravador.ai.chat

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/** How many of the newest photos the composer's recent-photo tiles offer. */
internal const val RECENT_PHOTO_LIMIT = 20

/**
 * The newest photos on the device (MediaStore images, newest first, at most [limit]) for the recent-photo tiles. Without
 * the photo permission, or without a media provider, the list is empty. It blocks: callers run it on Dispatchers.IO.
 */
internal fun queryRecentPhotoUris(context: Context, limit: Int = RECENT_PHOTO_LIMIT): List<Uri> {
    val collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    val cursor = runCatching {
        context.contentResolver.query(collection, arrayOf(MediaStore.Images.Media._ID), null, null, "${MediaStore.Images.Media.DATE_ADDED} DESC")
    }.getOrNull() ?: return emptyList()
    return cursor.use {
        val idColumn = it.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
        buildList { while (size < limit && it.moveToNext()) add(ContentUris.withAppendedId(collection, it.getLong(idColumn))) }
    }
}
