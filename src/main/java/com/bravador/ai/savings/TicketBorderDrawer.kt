/*
 * Used as a draw-with-content callback. It paints the content first, then strokes the ticket
 * shape's outline on top in borderColor, using a 0.75 dp width converted to pixels for the current
 * density.
 */
package com.bravador.ai.savings

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

internal class TicketBorderDrawer(
    private val shape: TicketShape,
    private val borderColor: Color,
) : (ContentDrawScope) -> Unit {
    override fun invoke(scope: ContentDrawScope) {
        scope.drawContent()
        scope.drawOutline(
            outline = shape.createOutline(scope.size, scope.layoutDirection, scope),
            color = borderColor,
            style = Stroke(width = scope.run { 0.75.dp.toPx() }),
        )
    }
}
