/*
 * Draws the content first, then paints a gradient band over it with BlendMode.SrcIn, so the band
 * shows only where content pixels exist. stickMgr supplies the band's progress, and highlightColor
 * is its slant factor.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import kotlin.math.abs

// Sweeps a slanted gradient highlight across the drawn content.
class ShimmerBrushDraw(
    private val highlightColor: Float,
    private val stickMgr: State<Float>,
    private val gMgr: Color,
    private val flowTask: Color
) : Function1<ContentDrawScope, Unit> {
    override fun invoke(invocation: ContentDrawScope) {
        invocation.drawContent()
        // The band is 44% of the content width.
        val duplication = invocation.size.width * 44 / 100f
        // Zero-width content draws no band.
        if (!(invocation.size.width > 0f && duplication > 0f)) return
        // The padding lets the band start and end fully outside the content. Example: width 100,
        // height 20 and slant 0.5 give a band of 44 and padding of 10 + 44 = 54.
        val padding = abs(invocation.size.height * highlightColor) + duplication
        val travel = padding * 2f + invocation.size.width
        // Progress maps linearly from -padding to width + padding. In the example, travel is 208,
        // so progress 0 gives x = -54 and progress 1 gives x = 154.
        val duration = stickMgr.value * travel + -padding
        val accent = invocation.size.height / 2f
        // The middle colour is the highlight, fading to the edge colour on both sides.
        val pad = listOf(
            gMgr,
            flowTask,
            gMgr
        )
        // The gradient end points are offset vertically by this amount to tilt the band. In the
        // example it is 44 × 0.5 / 2 = 11, running from y = -1 to y = 21.
        val slant = duplication * highlightColor / 2f

        invocation.drawRect(
            brush = Brush.linearGradient(pad, Offset(duration, accent - slant), Offset(duration + duplication, accent + slant)),
            blendMode = BlendMode.SrcIn
        )
    }
}
