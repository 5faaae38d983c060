/*
 * Draws three loading dots on a DrawScope: each is a base circle with an active-colour circle over
 * it, whose alpha follows the shared position state. All three dots read the same state value, so
 * within one frame they are drawn from a single consistent phase.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import kotlin.math.floor

class ChatLoadingDotsCanvas(
    private val position: State<Float>,
    private val dotColor: Color,
    private val activeColor: Color
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        p1 as DrawScope
        val dp7 = with(p1) { 7.dp.toPx() }
        val radius = dp7 / 2f
        val spacing = with(p1) { 9.dp.toPx() }

        for (index in 0..2) {
            // The first three phases dim the dots one after another, the last three light them up again.
            val phaseValue = position.value.coerceIn(0f, 5.999f)
            val phase = floor(phaseValue).toInt()
            val fraction = phaseValue - phase.toFloat()
            val out = phase % 3
            val highlight = when {
                phase < 3 -> if (index >= out) 1f else 0f
                else -> if (index < out) 1f else 0f
            }
            val fillAmount = if (index == out) when {
                phase < 3 -> 1.0f - fraction
                else -> fraction
            } else highlight
            // Dots are 7dp wide with 9dp gaps, so dot 2 is centred 35.5dp from the left and
            // vertically centred in the canvas.
            val cx = (dp7 + spacing) * index.toFloat() + radius
            val cy = p1.size.height / 2f

            p1.drawCircle(
                color = dotColor,
                radius = radius,
                center = Offset(cx, cy)
            )

            // When the alpha is zero the overlay is skipped and only the base circle shows.
            if (fillAmount > 0f) {
                p1.drawCircle(
                    color = activeColor.copy(alpha = fillAmount),
                    radius = radius,
                    center = Offset(cx, cy)
                )
            }
        }

        return Unit
    }
}
