/*
 * Draws a soft radial glow that sweeps horizontally across the dock as progress runs from 0 to 1.
 * It draws only when showGlow is set and the live mode still equals the mode this drawer was built
 * for. For a width of 100, glowWidth is 118 and x runs from -35.4 to 300.6 in Web mode. In other
 * modes the sweep is mirrored, so x runs from 135.4 to -200.6.
 */
package com.bravador.ai.homev2.input

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import com.bravador.ai.homev2.contracts.HomeV2InputMode

internal class ModeGlowDrawer(
    private val showGlow: Boolean,
    private val mode: HomeV2InputMode,
    private val progress: Animatable<Float, *>,
    private val density: Density,
    private val baseColor: Color,
    private val modeState: MutableState<HomeV2InputMode>,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) = with(drawScope) {
        if (!showGlow) return@with
        // This stops a drawer built for a previous mode from painting after the mode has changed.
        if (modeState.value != mode) return@with
        val value = progress.value
        val radius = with(density) { 18.dp.toPx() }
        val glowWidth = size.width * 1.18f
        val leftStart = -glowWidth * 0.3f
        // Sweeps from left to right in web mode, mirrored for the other modes
        var x = (1.7f * glowWidth + size.width - leftStart) * value + leftStart
        if (mode != HomeV2InputMode.Web) x = size.width - x
        // Pushes the gradient centre ahead of x by a tenth of the glow width, in the direction of
        // the sweep.
        val center = Offset(x + glowWidth * 0.1f * (if (mode == HomeV2InputMode.Web) 1f else -1f), size.height / 2f)
        val glowBrush = Brush.radialGradient(
            0.00f to baseColor.copy(alpha = 0.30f),
            0.38f to baseColor.copy(alpha = 0.12f),
            0.68f to baseColor.copy(alpha = 0.04f),
            1.00f to Color.Transparent,
            center = center,
            radius = glowWidth * 0.50f,
        )
        // The rectangle is centred on x and reaches one radius above and below the bounds, so the
        // glow spills past the top and bottom edges.
        val rectX = x - glowWidth / 2f
        val rectY = -radius
        val rectWidth = glowWidth
        val rectHeight = size.height + radius * 2f
        drawRect(brush = glowBrush, topLeft = Offset(rectX, rectY), size = Size(rectWidth, rectHeight))
    }
}
