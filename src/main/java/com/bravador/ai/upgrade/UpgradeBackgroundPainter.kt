/*
 * Draw lambda for a header background that fills with the base color, fades the top color into it,
 * and adds a soft radial highlight. It then draws a wave whose lower area gets a glow gradient and
 * layered strokes. Every layer stays within the top 132 dp, so the rest of the canvas shows only
 * the base fill.
 */
package com.bravador.ai.upgrade

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

internal class UpgradeBackgroundPainter(private val backgroundColor: Color, private val topColor: Color, private val glowColor: Color) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            drawRect(backgroundColor)
            val hDp = 132.dp.toPx()
            val visibleBottomDp = 82.dp.toPx()
            val waveDepthDp = 18.dp.toPx()
            drawRect(
                brush = Brush.verticalGradient(listOf(topColor, backgroundColor), endY = hDp),
                size = Size(size.width, hDp)
            )
            // The highlight is centered horizontally at 15% of the header height, about 19.8 dp,
            // with a radius of 60% of the width.
            drawRect(
                brush = Brush.radialGradient(
                    listOf(backgroundColor.copy(alpha = 0.55f), Color.Transparent),
                    center = Offset(size.width / 2, hDp * 0.15f),
                    radius = size.width * 0.6f
                ),
                size = Size(size.width, hDp)
            )
            // Curved wave line across the hero area
            val wavePath = Path()
            wavePath.moveTo(0.0f, visibleBottomDp)
            // The control y is 2*18-82 = -46 dp. The curve's midpoint y is (82-92+82)/4 = 18 dp,
            // so the wave peaks 18 dp from the top and meets the edges at 82 dp.
            wavePath.quadraticTo(size.width / 2, 2 * waveDepthDp - visibleBottomDp, size.width, visibleBottomDp)
            // Area below the wave, closed down to the hero bottom
            val fillPath = Path()
            fillPath.addPath(wavePath)
            fillPath.lineTo(size.width, hDp)
            fillPath.lineTo(0.0f, hDp)
            fillPath.close()
            // Stops run from 0 to 132 dp, so the glow is solid down to 26.4 dp and has nearly
            // reached the base color by about 103 dp.
            drawPath(
                fillPath,
                Brush.verticalGradient(
                    0.0f to glowColor,
                    0.2f to glowColor,
                    0.78f to backgroundColor.copy(alpha = 0.92f),
                    1.0f to backgroundColor,
                    endY = hDp
                )
            )
            // Widths are 8, about 6.3 and about 4.7 dp, widest first, so the overlapping
            // translucent strokes darken toward the line.
            for (i in 3 downTo 1) {
                drawPath(wavePath, backgroundColor.copy(alpha = 0.12f), style = Stroke((i * 5.0f / 3 + 3.0f).dp.toPx()))
            }
            drawPath(wavePath, backgroundColor, style = Stroke(1.2f.dp.toPx()))
        }
    }
}
