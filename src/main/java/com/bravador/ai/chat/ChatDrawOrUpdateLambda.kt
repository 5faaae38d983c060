/*
 * Bundles two captured values with a kind code into a one-argument function, whose argument is
 * either the draw scope or the current sessions state, depending on the kind.
 */
package com.bravador.ai.chat

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.withTransform

// kind 0 draws a scaled path on a canvas; any other kind renames a session in the session list state.
class ChatDrawOrUpdateLambda(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val path = first as Path
            val solidColor = second as Brush
            val drawScope = p1 as DrawScope
            // Fits a path laid out 37 units wide to the canvas. For example, a 74 px wide canvas
            // gives scale 2, and the translate inside the scaled space then shifts the path by 12
            // and 24 units.
            val scale = drawScope.size.width / 37f
            drawScope.withTransform({
                scale(scale, scale, Offset.Zero)
                translate(left = -12f, top = -24f)
            }) {
                drawPath(path, solidColor, alpha = 0.8f)
            }
        }
        else -> {
            val id = first as String?
            val value = second as String
            val update = p1 as ChatSessionsState
            // Returns a new state where only sessions whose id equals the given id get the new
            // title. If none match, the list contents stay the same.
            update.copy(sessions = update.sessions.map { it.takeIf { it.sessionId == id }?.copy(title = value) ?: it })
        }
    }
}
