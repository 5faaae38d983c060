/*
 * Draws a progress band as a horizontal gradient that fades from the start color to a transparent
 * end color. The class is a DrawScope function, so it can be passed as a draw block. Progress and
 * alpha are read on every draw.
 */
package com.bravador.ai.homev2.input

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

/** 按进度从左向右绘制逐渐变淡的渐变遮罩。 */
internal class ChatSkillsResultDefault(
    private val progress: () -> Float,
    private val startColor: Color,
    private val startAlpha: Float,
    private val endColor: Color,
    private val drawAlpha: () -> Float,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        // Progress is clamped to 0..1, so 0.5 on a 400px-wide scope gives a 200px band, and 1.7
        // gives the full 400px.
        val progressWidth = scope.size.width * progress().coerceIn(0f, 1f)
        // Zero progress draws nothing.
        if (progressWidth > 0f) {
            // Gradient stops are relative to the band width, so the fade to alpha 0 always ends at
            // the progress edge.
            scope.drawRect(
                brush = Brush.horizontalGradient(
                    colorStops = arrayOf(
                        0f to startColor.copy(alpha = startAlpha),
                        0.55f to startColor.copy(alpha = startAlpha * 0.84f),
                        0.82f to endColor.copy(alpha = startAlpha * 0.48f),
                        1f to endColor.copy(alpha = 0f),
                    ),
                    startX = 0f,
                    endX = progressWidth,
                ),
                topLeft = Offset.Zero,
                size = androidx.compose.ui.geometry.Size(progressWidth, scope.size.height),
                alpha = drawAlpha(),
            )
        }
    }
}
