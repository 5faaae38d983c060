/*
 * Draws a horizontal progress indicator centred vertically in the draw area. It draws a rounded
 * track, a filled part, and a row of tick dots that count as active at or below cutoutProgress. It
 * can also draw a dark radial glow at the progress position. Every colour's alpha is multiplied by
 * trackAlpha, so the whole indicator fades as one, and Dp fields are turned into pixels with the
 * scope's density.
 */
package com.bravador.ai.settings

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class DotIndicatorDrawer(val sideInset: Dp, val shellHeight: Dp, val trackHeight: Dp, val trackColor: Color, val trackAlpha: Float, val fillColor: Color, val cutoutEnabled: Boolean, val cutoutProgress: Float, val cutoutInset: Dp, val dotCount: Int, val glowSize: Dp, val glowAlpha: Float, val topCutoutInset: Dp, val dotMargin: Dp, val dotCountMax: Int, val activeDotColor: Color, val inactiveDotColor: Color, val dotWidth: Dp, val dotHeight: Dp) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        with(scope) {
            val centerY = scope.size.height / 2f
            val left = sideInset.toPx()
            val width = shellHeight.toPx()
            val trackH = trackHeight.toPx()
            val radius = trackH / 2f
            val top = centerY - radius
            val activeTrackColor = trackColor.copy(alpha = trackColor.alpha * trackAlpha)
            // The track starts at sideInset and is shellHeight pixels long, with a corner radius
            // of half its height, so both ends are fully round.
            scope.drawRoundRect(color = activeTrackColor, topLeft = Offset(left, top), size = Size(width, trackH), cornerRadius = CornerRadius(radius, radius))
            val activeFillColor = fillColor.copy(alpha = fillColor.alpha * trackAlpha)
            // With cutout on, the whole rounded track shape is drawn but clipped to the first
            // cutoutInset pixels after left, so the fill keeps the round left end and gets a
            // straight right edge; with cutout on and zero progress, no fill is drawn.
            if (cutoutEnabled && cutoutProgress > 0f) {
                // Full-width fill, clipped to the filled part
                val fillRight = left + cutoutInset.toPx()
                scope.clipRect(0f, 0f, fillRight, scope.size.height, ClipOp.Intersect) {
                    scope.drawRoundRect(color = activeFillColor, topLeft = Offset(left, top), size = Size(width, trackH), cornerRadius = CornerRadius(radius, radius))
                }
            } else if (!cutoutEnabled) {
                // Without cutout, the fill is a separate rounded rectangle cutoutInset long, so
                // both of its ends are round.
                scope.drawRoundRect(color = activeFillColor, topLeft = Offset(left, top), size = Size(cutoutInset.toPx(), trackH), cornerRadius = CornerRadius(radius, radius))
            }
            repeat(dotCount) { index ->
                val baseX = topCutoutInset.toPx()
                val span = dotMargin.toPx()
                // Dividing by dotCountMax spreads the dots over dotMargin, and the zero guard
                // stacks them all at the base. For example, dotCountMax 4 and dotMargin 100px put
                // index 2 at topCutoutInset + 50px, and it is active once cutoutProgress reaches
                // 0.5.
                val ratio = if (dotCountMax == 0) 0f else index.toFloat() / dotCountMax.toFloat()
                val x = baseX + span * ratio
                val color = if (ratio <= cutoutProgress) activeDotColor else inactiveDotColor
                val activeColor = color.copy(alpha = color.alpha * trackAlpha)
                val half = dotWidth.toPx() / 2f
                // Each dot is a vertical line with round caps, dotWidth long and dotHeight thick,
                // centred on the track.
                scope.drawLine(color = activeColor, start = Offset(x, centerY - half), end = Offset(x, centerY + half), strokeWidth = dotHeight.toPx(), cap = StrokeCap.Round)
            }
            // The glow needs cutout on and both a positive size and a positive alpha.
            if (!cutoutEnabled || glowSize <= 0.dp || glowAlpha <= 0f) return
            // Radial shadow centred at the current progress position
            val baseX = topCutoutInset.toPx()
            val glowRadius = glowSize.toPx()
            val radialRadius = glowRadius * 2f + baseX
            // The glow centre moves along the dot span with progress and sits 1dp below the track
            // centre.
            val glowCenterX = baseX + dotMargin.toPx() * cutoutProgress
            val glowCenterY = centerY + 1.dp.toPx()
            val glowColor = Color.Black.copy(alpha = glowAlpha)
            // The stops are fractions of radialRadius: full alpha up to (baseX − glowRadius/2),
            // 65% at baseX, then transparent at the edge. For example, baseX 20px and glowRadius
            // 10px give radius 40 and stops at 0.375 and 0.5.
            val brush = Brush.radialGradient(colorStops = *arrayOf(0f to glowColor, (baseX - glowRadius / 2f).coerceAtLeast(0f) / radialRadius to glowColor, baseX / radialRadius to glowColor.copy(alpha = glowAlpha * 0.65f), 1f to Color.Transparent), center = Offset(glowCenterX, glowCenterY), radius = radialRadius)
            scope.drawCircle(brush = brush, radius = radialRadius, center = Offset(glowCenterX, glowCenterY))
        }
    }
}
