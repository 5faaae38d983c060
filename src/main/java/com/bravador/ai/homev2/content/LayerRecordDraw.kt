/*
 * Serves as the record block for the second layer in FadeBlurDrawContent, so that layer holds an
 * opaque tinted copy of the source. With offsetPx 100, source row 100 lands at row 0 of the
 * recording.
 */
package com.bravador.ai.homev2.content

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.unit.IntSize

/** Fills the recorded area with the tint, then re-draws a graphics layer shifted up by the offset. */
class LayerRecordDraw(
    private val tintColor: Color,
    private val sizePacked: IntSize,
    private val offsetPx: Int,
    private val layer: androidx.compose.ui.graphics.layer.GraphicsLayer,
) : (DrawScope) -> Unit {
    override fun invoke(p1: DrawScope) {
        val chatContentLayer = layer
        val drawTint =
            Size(
                width = sizePacked.width.toFloat(),
                height = sizePacked.height.toFloat(),
            )
        // The tint fills the whole recorded size, so transparent source pixels show the tint.
        p1.drawRect(color = tintColor, size = drawTint)
        p1.translate(top = -offsetPx.toFloat()) {
            drawLayer(chatContentLayer)
        }
    }
}
