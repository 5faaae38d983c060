/*
 * Draws a fixed savings icon into a Compose DrawScope. The icon has a rounded card that is filled
 * and then outlined, a thick bar below it, a shield with a check mark in the middle, and a rounded
 * coin badge with a ringed mark over the lower right corner. The class is itself a
 * DrawScope-to-Unit function, so an instance can be passed wherever a draw lambda is expected. All
 * colours are fixed when the instance is built.
 */
package com.bravador.ai.savings

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.graphics.drawscope.withTransform

/**
 * outlineColor strokes both the shield and its check, and checkColor strokes both the ring and the
 * mark inside the coin.
 */
internal class SavingsIconCanvas(
    private val bodyColor: Color,
    private val strokeBoxColor: Color,
    private val dotColor: Color,
    private val outlineColor: Color,
    private val coinColor: Color,
    private val checkColor: Color,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            // The icon is laid out in a 208x140 design space and scaled to the canvas size.
            val sx = size.width / 208f
            val sy = size.height / 140f
            withTransform({ scale(sx, sy, Offset.Zero) }) {
                drawRoundRect(
                    color = bodyColor,
                    topLeft = Offset(26f, 20f),
                    size = Size(152f, 96f),
                    cornerRadius = CornerRadius(12f, 12f),
                )
                // This outlines the same rectangle as the fill. The 5-unit stroke is centred on
                // the edge, so half of it lies outside the filled area.
                drawRoundRect(
                    color = strokeBoxColor,
                    topLeft = Offset(26f, 20f),
                    size = Size(152f, 96f),
                    cornerRadius = CornerRadius(12f, 12f),
                    style = Stroke(width = 5f),
                )
                // The card ends at y = 116 (20 + 96), so this bar at y = 132 sits below it,
                // running from x = 72 to 132.
                drawLine(
                    color = dotColor,
                    start = Offset(72f, 132f),
                    end = Offset(132f, 132f),
                    strokeWidth = 7f,
                    cap = StrokeCap.Round,
                )
                // The shield is symmetric about x = 102 and spans y = 52 to 85, so it is centred
                // horizontally on the card, whose centre is 26 + 152 / 2.
                val shield = Path().apply {
                    moveTo(102f, 52f)
                    cubicTo(96f, 58f, 94f, 57f, 90f, 59f)
                    lineTo(90f, 70f)
                    cubicTo(90f, 77f, 98f, 82f, 102f, 85f)
                    cubicTo(106f, 82f, 114f, 77f, 114f, 70f)
                    lineTo(114f, 59f)
                    cubicTo(110f, 57f, 108f, 58f, 102f, 52f)
                    close()
                }
                drawPath(
                    path = shield,
                    color = outlineColor,
                    style = Stroke(width = 2f),
                )
                // The path is left open so that only the two check strokes are drawn.
                val check = Path().apply {
                    moveTo(97f, 68f)
                    lineTo(101f, 72f)
                    lineTo(108f, 65f)
                }
                drawPath(
                    path = check,
                    color = outlineColor,
                    style = Stroke(width = 2f, cap = StrokeCap.Round),
                )
                // The badge covers x 150 to 198 and y 76 to 124. It overlaps the card's lower
                // right corner at (178, 116), and because it is drawn after the card it appears on
                // top.
                drawRoundRect(
                    color = coinColor,
                    topLeft = Offset(150f, 76f),
                    size = Size(48f, 48f),
                    cornerRadius = CornerRadius(17f, 17f),
                )
                // The ring is centred on the badge: 150 + 48 / 2 = 174 and 76 + 48 / 2 = 100.
                drawCircle(
                    color = checkColor,
                    radius = 12f,
                    center = Offset(174f, 100f),
                    style = Stroke(width = 1.6f),
                )
                // The mark starts 8 units above the badge centre, runs down to the centre and then
                // 6 units to the right, staying inside the radius-12 ring.
                val coinTick = Path().apply {
                    moveTo(174f, 92f)
                    lineTo(174f, 100f)
                    lineTo(180f, 100f)
                }
                drawPath(
                    path = coinTick,
                    color = checkColor,
                    style = Stroke(width = 1.6f, cap = StrokeCap.Round),
                )
            }
        }
    }
}
