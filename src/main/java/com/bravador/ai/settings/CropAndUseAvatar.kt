package com.bravador.ai.settings

import android.graphics.Bitmap
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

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
    // Cleared before either outcome, so a failed crop still leaves the UI ready for another
    // attempt.
    isRendering.value = false
    if (croppedBitmap == null) {
        cropErrorMessage.value = "无法读取这张照片，请重新选择"
    } else {
        onUse(croppedBitmap)
    }
}
