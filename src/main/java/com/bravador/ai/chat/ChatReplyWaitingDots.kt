/*
 * Draws an animated indicator of three dots that rise, fall and fade together in a 1.2-second
 * loop. The given label becomes the accessibility description.
 */
package com.bravador.ai.chat

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.bravador.ai.themedColor

@Composable
fun ChatReplyWaitingDots(label: String) {
    val transition = rememberInfiniteTransition(label = "chatReplyWait")
    // Phase runs linearly from 0 to 1 every 1200 ms and then restarts, giving one full sine cycle
    // per loop.
    val phase by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1_200, easing = LinearEasing)
        ),
        label = "chatReplyWaitPhase"
    )
    // Passes a dark hex colour and a white hex colour to themedColor, which returns the colour
    // used for every dot.
    val dotColor = themedColor(
        "#202124",
        "#FFFFFF"
    )
    Canvas(
        modifier = Modifier
            .size(width = 36.dp, height = 8.dp)
            .semantics { contentDescription = label }
    ) {
        // The centres are 14 dp apart. With a 3 dp radius the outer dots span 1 to 35 dp of the 36
        // dp width.
        val dotCenters = listOf(4.dp.toPx(), 18.dp.toPx(), 32.dp.toPx())
        val dotRadius = 3.dp.toPx()
        val travel = 3.dp.toPx()
        // The -π/2 shift makes the wave start at -1 when phase is 0, reach +1 at phase 0.5, and
        // return to -1.
        val wave = kotlin.math.sin((phase * 2f * kotlin.math.PI.toFloat()) - (kotlin.math.PI.toFloat() / 2f))
        // Maps the wave from -1..1 onto an alpha of 0.42..1.0. For example, a wave of 0 gives 0.42
        // + 0.5 × 0.58 = 0.71.
        val alpha = 0.42f + (((wave + 1f) / 2f) * 0.58f)
        val yOffset = wave * travel
        // All dots share one phase, so they move and fade in unison. Each is offset up to 3 dp
        // from the vertical centre.
        dotCenters.forEach { centerX ->
            drawCircle(
                color = dotColor.copy(alpha = alpha),
                radius = dotRadius,
                center = Offset(x = centerX, y = center.y + yOffset)
            )
        }
    }
}
