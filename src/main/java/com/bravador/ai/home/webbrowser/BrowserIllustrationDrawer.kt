/*
 * Draws a fixed line-art scene onto a Compose canvas: a framed panel on a stand, a row of dots
 * with small scattered squares, and a tall right-hand panel. All shapes are laid out in a 1040 by
 * 620 design space. invoke computes one uniform scale and a centring origin and passes both to
 * every drawing helper. Outlined shapes are drawn in pairs, fill first and stroke second, so the
 * outline is painted over the fill.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

class BrowserIllustrationDrawer(
    private val fillColor: Color,
    private val strokeColor: Color,
    private val screenColor: Color,
    private val lineColor: Color
) : (DrawScope) -> Unit {
    override fun invoke(p1: DrawScope) {
        val scope = p1
        // Takes the smaller ratio so the whole design fits without distortion. A 2080x620 canvas
        // gives scale 1.0, since 620/620 is below 2080/1040 = 2.
        val scaleValue = minOf(scope.size.width / 1040f, scope.size.height / 620f)
        // Splits the leftover space evenly. With that 2080x620 canvas, x = (2080 - 1040) / 2 = 520
        // and y = 0, so the drawing is centred horizontally.
        val originValue = Offset(
            x = (scope.size.width - 1040f * scaleValue) / 2f,
            y = (scope.size.height - 620f * scaleValue) / 2f
        )

        // Paints the shape with fillColor and no stroke width, then repeats the same rectangle
        // with strokeColor and width 22. The same fill-then-outline pattern is used for the other
        // framed shapes below.
        scope.drawRoundedRect(scaleValue, originValue, 78f, 148f, 362f, 248f, 32f, fillColor, null)
        scope.drawRoundedRect(scaleValue, originValue, 78f, 148f, 362f, 248f, 32f, strokeColor, 22f)
        // The stand starts at the frame's bottom edge, y 396 (148 + 248), on x 259, the frame's
        // centre (78 + 362 / 2). Its base runs from 174 to 344, which is also centred on 259.
        scope.drawStrokeSegment(scaleValue, originValue, 259f, 396f, 259f, 458f, strokeColor, 22f)
        scope.drawStrokeSegment(scaleValue, originValue, 174f, 458f, 344f, 458f, strokeColor, 22f)
        scope.drawRoundedRect(scaleValue, originValue, 128f, 213f, 54f, 118f, 14f, screenColor, null)
        // Three short strokes sit inside the small screenColor block, spaced 40 units apart.
        scope.drawStrokeSegment(scaleValue, originValue, 144f, 232f, 166f, 232f, strokeColor, 10f)
        scope.drawStrokeSegment(scaleValue, originValue, 144f, 272f, 166f, 272f, strokeColor, 10f)
        scope.drawStrokeSegment(scaleValue, originValue, 144f, 312f, 166f, 312f, strokeColor, 10f)
        // The top line is thicker and in strokeColor; the two below use lineColor.
        scope.drawStrokeSegment(scaleValue, originValue, 228f, 228f, 376f, 228f, strokeColor, 23f)
        scope.drawStrokeSegment(scaleValue, originValue, 228f, 286f, 376f, 286f, lineColor, 20f)
        scope.drawStrokeSegment(scaleValue, originValue, 228f, 330f, 376f, 330f, lineColor, 20f)

        // Each pair is an x position and a radius, and all dots share y 304. Radii are multiplied
        // by the scale, so a 6-unit dot at scale 0.5 is 3 pixels.
        listOf(
            486f to 4.5f,
            552f to 6f,
            588f to 6f,
            624f to 6f,
            690f to 4.5f
        ).forEach { (x, radius) ->
            scope.drawCircle(
                color = strokeColor,
                radius = radius * scaleValue,
                center = translateOffset(originValue, scaleValue, x, 304f)
            )
        }

        // Each array holds x, y, width, height and corner radius in that order, and each square is
        // filled and then outlined at width 3.5.
        listOf(
            floatArrayOf(549.4f, 270.2f, 15.4f, 15.4f, 3.5f),
            floatArrayOf(605.4f, 246.4f, 18.2f, 18.2f, 4.2f),
            floatArrayOf(641.8f, 329.0f, 16.8f, 16.8f, 4.2f),
            floatArrayOf(560.6f, 350.0f, 21.0f, 21.0f, 4.9f),
            floatArrayOf(583.0f, 208.6f, 12.6f, 12.6f, 2.8f),
            floatArrayOf(622.2f, 392.0f, 12.6f, 12.6f, 2.8f)
        ).forEach { values ->
            scope.drawRoundedRect(
                scale = scaleValue,
                origin = originValue,
                x = values[0],
                y = values[1],
                width = values[2],
                height = values[3],
                radius = values[4],
                color = fillColor,
                strokeWidth = null
            )
            scope.drawRoundedRect(
                scale = scaleValue,
                origin = originValue,
                x = values[0],
                y = values[1],
                width = values[2],
                height = values[3],
                radius = values[4],
                color = strokeColor,
                strokeWidth = 3.5f
            )
        }

        // The right panel spans y 148 to 458 (148 + 310), so its bottom lines up with the stand's
        // base on the left.
        scope.drawRoundedRect(scaleValue, originValue, 780f, 148f, 166f, 310f, 40f, fillColor, null)
        scope.drawRoundedRect(scaleValue, originValue, 780f, 148f, 166f, 310f, 40f, strokeColor, 22f)
        scope.drawStrokeSegment(scaleValue, originValue, 836f, 180f, 890f, 180f, strokeColor, 13f)
        // The first of two screen blocks, at y 221 and 323; each has two lineColor strokes 36
        // units apart to its right.
        scope.drawRoundedRect(scaleValue, originValue, 812f, 221f, 48f, 62f, 11f, screenColor, null)
        scope.drawStrokeSegment(scaleValue, originValue, 880f, 234f, 908f, 234f, lineColor, 18f)
        scope.drawStrokeSegment(scaleValue, originValue, 880f, 270f, 908f, 270f, lineColor, 18f)
        scope.drawRoundedRect(scaleValue, originValue, 812f, 323f, 48f, 62f, 11f, screenColor, null)
        scope.drawStrokeSegment(scaleValue, originValue, 880f, 336f, 908f, 336f, lineColor, 18f)
        scope.drawStrokeSegment(scaleValue, originValue, 880f, 372f, 908f, 372f, lineColor, 18f)
    }

}
