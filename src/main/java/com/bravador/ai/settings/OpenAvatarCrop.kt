/*
 * Decodes a picked photo on the IO dispatcher. On success it publishes the bitmap through
 * cropBitmap so the crop can be shown. On failure it sets an error and leaves cropBitmap
 * unchanged.
 */
package com.bravador.ai.settings

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The photo permission's answer (AvatarCropResultHandler): openAvatarCrop in the editor's scope. */
internal fun launchOpenAvatarCrop(
    scope: CoroutineScope,
    context: Context,
    uri: Uri,
    errorMessage: MutableState<String?>,
    cropBitmap: MutableState<Bitmap?>,
): Job = scope.launch { openAvatarCrop(context, uri, errorMessage, cropBitmap) }

private suspend fun openAvatarCrop(
    context: Context,
    uri: Uri,
    errorMessage: MutableState<String?>,
    cropBitmap: MutableState<Bitmap?>,
) {
    val bitmap = withContext(Dispatchers.IO) {
        decodeAvatarBitmap(context, uri)
    }
    if (bitmap == null) {
        errorMessage.value = "无法读取这张照片，请重新选择"
        return
    }
    // The previous error is cleared only on success, just before the bitmap is published.
    errorMessage.value = null
    cropBitmap.value = bitmap
}
