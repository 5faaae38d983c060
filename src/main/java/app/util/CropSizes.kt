package app.util

import com.bravador.ai.settings.AvatarCropSize

/**
 * The bitmap's size scaled to cover a square viewport of viewportSidePx (its shorter side fills the
 * viewport), as the avatar crop draws it; an empty bitmap or viewport gives a zero size.
 */
fun cropSizeFor(viewportSidePx: Float, bitmapWidth: Int, bitmapHeight: Int): AvatarCropSize {
    if (bitmapWidth <= 0 || bitmapHeight <= 0 || viewportSidePx <= 0f) return AvatarCropSize(0f, 0f)
    val scale = maxOf(viewportSidePx / bitmapWidth, viewportSidePx / bitmapHeight)
    return AvatarCropSize(bitmapWidth * scale, bitmapHeight * scale)
}
