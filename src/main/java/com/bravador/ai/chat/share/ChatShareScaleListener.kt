/*
 * Turns pinch gestures into zoom changes on a tiled image view, holding the pinch focus still and
 * clamping offsets before redrawing.
 */
package com.bravador.ai.chat.share

import android.view.ScaleGestureDetector

internal class ChatShareScaleListener(
    private val view: ChatShareTiledImageView,
) : ScaleGestureDetector.SimpleOnScaleGestureListener() {
    override fun onScale(
        detector: ScaleGestureDetector,
    ): Boolean {
        val previousScale = view.scale()
        view.zoom = (view.zoom * detector.scaleFactor).coerceIn(1f, 4f)
        // Keep the focus point fixed while the scale changes.
        val scaleRatio = view.scale() / previousScale
        // For example, with offset 0, focus 100 and ratio 2, the offset becomes (0+100)*2-100 =
        // 100.
        view.offsetX = (view.offsetX + detector.focusX) * scaleRatio - detector.focusX
        view.offsetY = (view.offsetY + detector.focusY) * scaleRatio - detector.focusY
        view.clampOffsets()
        view.invalidate()
        return true
    }
}
