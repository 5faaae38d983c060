/*
 * Turns pinch and drag gestures into updates of the shared zoom and offset states behind the
 * avatar crop preview. Each transform event multiplies the zoom, adds the pan to the stored
 * offset, and then clamps the offset so the scaled image still fills the square viewport.
 */
package com.bravador.ai.settings

import android.graphics.Bitmap
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import app.util.cropSizeFor
import kotlin.math.max

private class AvatarCropGestureHandler(
    private val bitmap: Bitmap,
    private val viewportSidePx: Float,
    private val zoom: MutableFloatState,
    private val offset: MutableState<AvatarCropOffset>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTransformGestures { _, pan, gestureZoom, _ ->
            val nextZoom = (zoom.floatValue * gestureZoom).coerceIn(1f, 5f)
            zoom.floatValue = nextZoom
            val currentOffset = offset.value
            val nextX = pan.x + currentOffset.offsetX
            val nextY = pan.y + currentOffset.offsetY
            val size = cropSizeFor(
                viewportSidePx = viewportSidePx,
                bitmapWidth = bitmap.width,
                bitmapHeight = bitmap.height
            )
            // Keep the scaled image covering the viewport on both axes.
            val maxX = max(0f, (size.width * nextZoom - viewportSidePx) / 2f)
            // Example: a base height of 300 at zoom 2 in a 400 px viewport gives (600 − 400) / 2 =
            // 100, so Y may range from −100 to 100. At zoom 1 the bound is 0 and the image stays
            // centred on that axis.
            val maxY = max(0f, (size.height * nextZoom - viewportSidePx) / 2f)
            offset.value = AvatarCropOffset(
                nextX.coerceIn(-maxX, maxX),
                nextY.coerceIn(-maxY, maxY)
            )
        }
    }
}
