/*
 * Draws the same selection indicator as a DrawScope callback: a filled disc with a checkmark when
 * selected, and an outlined ring otherwise.
 */
package com.bravador.ai.chat

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.unit.dp

/**
 * Implements (DrawScope) -> Unit, so an instance can be passed wherever a draw lambda is expected.
 */
class CheckmarkCanvasDrawer(
    val selected: Boolean,
    val fillColor: Color,
    val checkColor: Color,
    val strokeColor: Color
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) = with(scope) {
        if (selected) {
            drawCircle(color = fillColor)

            val center = this.center
            // The checkmark uses a fixed 12dp size and the same path as
            // ChatModelSelectionIndicator, whatever the size of the circle.
            val markSize = 12.dp.toPx()
            val halfSize = markSize / 2f

            val path = Path().apply {
                moveTo(center.x - halfSize, center.y)
                lineTo(center.x - halfSize / 3f, center.y + halfSize * 0.65f)
                lineTo(center.x + halfSize, center.y - halfSize * 0.65f)
            }
            // The stroke width works out to 1dp (0.5dp × 2), the same as the unselected ring.
            drawPath(
                path = path,
                color = checkColor,
                style = Stroke(
                    width = 0.5.dp.toPx() * 2f,
                    cap = StrokeCap.Round
                )
            )
        } else {
            drawCircle(
                color = strokeColor,
                style = Stroke(width = 0.5.dp.toPx() * 2f)
            )
        }
    }
}
