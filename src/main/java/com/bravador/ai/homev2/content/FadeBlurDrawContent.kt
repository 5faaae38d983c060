/*
 * Paints a content area with a frosted band along its bottom. The content is recorded into one
 * graphics layer and drawn normally, and a second layer re-records it over a tint. That copy is
 * then composited inside the band under a tint wash and two mask gradients. When the size is empty
 * it only draws the content; when either layer is null it falls back to the content plus the plain
 * fade gradient. Each layer must be recorded before the draw that uses it.
 */
package com.bravador.ai.homev2.content

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.unit.IntSize
import kotlin.math.roundToInt

/** Draws the content through graphics layers and paints the fade/blur scrim over the bottom region. */
class FadeBlurDrawContent(
    private val blurLayer: androidx.compose.ui.graphics.layer.GraphicsLayer?,
    private val contentLayer: androidx.compose.ui.graphics.layer.GraphicsLayer?,
    private val fadeBrush: androidx.compose.ui.graphics.Brush,
    private val fadeRect: Rect,
    private val shiftPx: Int,
    private val fadeTop: Float,
    private val tintColor: Color,
    private val layerPaint: Paint,
    private val leftMaskBrush: androidx.compose.ui.graphics.Brush,
    private val rightMaskBrush: androidx.compose.ui.graphics.Brush,
) : (ContentDrawScope) -> Unit {
    override fun invoke(p1: ContentDrawScope) {
        // With zero width or height there is nothing to blur, so the content is drawn unchanged.
        if (p1.size.isEmpty()) {
            p1.drawContent()
            return
        }
        val chatLayer = blurLayer
        val chatContentLayer = contentLayer
        if (chatLayer == null || chatContentLayer == null) {
            p1.drawContent()
            p1.drawRect(
                brush = fadeBrush,
                topLeft = fadeRect.topLeft,
                size = fadeRect.size,
            )
            return
        }
        val intW = p1.size.width.roundToInt()
        val intH = p1.size.height.roundToInt()
        chatLayer.record(
            p1,
            p1.layoutDirection,
            IntSize(intW, intH),
        ) { p1.drawContent() }
        p1.drawLayer(chatLayer)
        // Second layer holds the first one shifted up by `shiftPx`, over a tinted background.
        val mirroredSize = IntSize(intW, intH - shiftPx)
        // With height 800 and shiftPx 100 this layer is 700 high; LayerRecordDraw draws the source
        // at minus 100 and the later translate adds 100 back, so rows line up with the on-screen
        // content.
        chatContentLayer.record(
            p1,
            p1.layoutDirection,
            mirroredSize,
            LayerRecordDraw(tintColor, mirroredSize, shiftPx, chatLayer),
        )
        val clipWidth = p1.size.width
        val clipHeight = p1.size.height
        val clipOp = ClipOp.Intersect
        // Clipping keeps everything drawn below out of the rows above fadeTop.
        p1.clipRect(
            left = 0f,
            top = fadeTop,
            right = clipWidth,
            bottom = clipHeight,
            clipOp = clipOp,
        ) {
            val canvas = drawContext.canvas
            try {
                // The offscreen layer is bounded to fadeRect, and restore composites it back using
                // layerPaint.
                canvas.saveLayer(
                    bounds = fadeRect,
                    paint = layerPaint,
                )
                translate(top = shiftPx.toFloat()) {
                    drawLayer(chatContentLayer)
                }
                drawRect(
                    color = tintColor.copy(alpha = 0.72f),
                    topLeft = fadeRect.topLeft,
                    size = fadeRect.size,
                )
                drawRect(
                    brush = leftMaskBrush,
                    topLeft = fadeRect.topLeft,
                    size = fadeRect.size,
                )
                // DstIn scales what is already in the offscreen layer (copied layer, tint and
                // first mask) by this brush's alpha.
                drawRect(
                    brush = rightMaskBrush,
                    topLeft = fadeRect.topLeft,
                    size = fadeRect.size,
                    blendMode = BlendMode.DstIn,
                )
            } finally {
                // Balance `saveLayer` even if drawing throws mid-region.
                canvas.restore()
            }
        }
    }
}
