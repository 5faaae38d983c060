/*
 * Draws one frame of a loading indicator into a DrawScope, reading the animated phase each time it
 * is invoked. Style 0 draws three dots whose opacity follows a staggered triangle wave. Any other
 * style draws five bars whose heights follow a sine wave with a fixed offset per bar.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.sin

internal class LoadingDotsDrawer(
    private val style: Int, // 0 = dots, anything else = bars
    private val color: Color,
    private val phase: State<Float>,
) : (Any?) -> Unit {
    override fun invoke(receiver: Any?) {
        val drawScope = receiver as DrawScope
        when (style) {
            0 -> with(drawScope) {
                val dotRadius = 7.dp.toPx() / 2f
                // This spacing spreads the centers from dotRadius to width minus dotRadius, so the
                // outer dots touch both edges.
                val gap = (size.width - dotRadius * 2f) / 2f
                repeat(3) { index ->
                    val triangle = 1f - abs((phase.value + 1f - index * 0.16666666f) % 1f * 2f - 1f)
                    // Alpha ranges from 0.3 to 0.85.
                    val alpha = 0.3f + triangle * 0.55f
                    drawCircle(
                        color = color,
                        radius = dotRadius,
                        center = Offset(dotRadius + index * gap, center.y),
                        alpha = alpha,
                    )
                }
            }

            else -> with(drawScope) {
                // Five bars and four gaps of equal width, so bar 4 ends exactly at 9 bar widths.
                val barWidth = size.width / 9f
                val maxHeight = size.height
                val minHeight = size.height * 0.38f
                val offsets = floatArrayOf(0f, 0.34f, 0.62f, 0.22f, 0.48f)
                offsets.forEachIndexed { index, offset ->
                    val wave = (sin(((phase.value + offset) % 1f) * PI * 2.0).toFloat() + 1f) * 0.5f
                    val height = minHeight + (maxHeight - minHeight) * wave
                    val x = index * barWidth * 2f
                    // Each bar is centered vertically.
                    val y = (size.height - height) / 2f
                    drawRoundRect(
                        color = color,
                        topLeft = Offset(x, y),
                        size = Size(barWidth, height),
                        cornerRadius = CornerRadius(barWidth, barWidth),
                    )
                }
            }
        }
    }
}
