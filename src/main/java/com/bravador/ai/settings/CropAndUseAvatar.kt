/*
 * Runs the crop dialog's confirm step. It renders the crop, clears the rendering flag, and then
 * either hands the JPEG bytes to onUse or sets an error message.
 */
package com.bravador.ai.settings

import android.graphics.Bitmap
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** The crop dialog's confirmation (AvatarCropConfirmAction): cropAndUseAvatar in the dialog's scope. */
internal fun launchCropAndUseAvatar(
    scope: CoroutineScope,
    onUse: (ByteArray) -> Unit,
    bitmap: Bitmap,
    viewportSidePx: Float,
    zoom: MutableFloatState,
    offset: MutableState<AvatarCropOffset>,
    isRendering: MutableState<Boolean>,
    cropErrorMessage: MutableState<String?>,
): Job = scope.launch { cropAndUseAvatar(onUse, bitmap, viewportSidePx, zoom, offset, isRendering, cropErrorMessage) }

private suspend fun cropAndUseAvatar(
    onUse: (ByteArray) -> Unit,
    bitmap: Bitmap,
    viewportSidePx: Float,
    zoom: MutableFloatState,
    offset: MutableState<AvatarCropOffset>,
    isRendering: MutableState<Boolean>,
    cropErrorMessage: MutableState<String?>,
) {
    val croppedBitmap = renderAvatarCrop(
        bitmap = bitmap,
        viewportSidePx = viewportSidePx,
        zoom = zoom,
        offset = offset
    )
    // This code only clears isRendering, on both the success and the error path. Setting it to
    // true happens elsewhere.
    isRendering.value = false
    if (croppedBitmap == null) {
        // A null render covers both unusable input and failed JPEG compression, and both show this
        // same message.
        cropErrorMessage.value = "无法读取这张照片，请重新选择"
    } else {
        // onUse runs back in the launching scope's context, because withContext in
        // renderAvatarCrop returns there.
        onUse(croppedBitmap)
    }
}
