/*
 * Decodes the photo on the IO dispatcher. Then, back on the caller's context, it stores the result
 * in the bitmap state. A null URI stores null.
 */
package com.bravador.ai.chat

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun loadPhotoBitmap(
    photoUri: Uri?,
    context: Context,
    bitmap: MutableState<Bitmap?>
) {
    val loadedBitmap = withContext(Dispatchers.IO) {
        decodePhotoBitmap(
            photoUri = photoUri,
            context = context
        )
    }
    bitmap.value = loadedBitmap
}
