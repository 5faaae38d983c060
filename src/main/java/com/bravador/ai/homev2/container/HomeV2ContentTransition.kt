/*
 * Animates chat content opacity between 0 and 1 when visibility flips, and renders a layer that
 * follows that animation. rememberHomeV2ContentTransition builds a ChatAlphaTransition that pairs
 * the boolean transition with its animated alpha. HomeV2RetainedChatLayer reads both: it fades its
 * content through a graphics layer. While the target state is hidden, it also blocks input and
 * clears semantics, so the content stays composed but inert.
 */
package com.bravador.ai.homev2.container

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.semantics.clearAndSetSemantics

import com.bravador.ai.blockInputWhen

/**
 * Hidden content stays composed, and input blocking and cleared semantics follow the target state,
 * so they take effect as soon as a fade-out starts, not when it ends.
 */
@Composable
fun HomeV2RetainedChatLayer(transition: ChatAlphaTransition, modifier: Modifier = Modifier, content: @Composable (BoxScope.() -> Unit)) {
    Layout(
        content = {
            Box(
                modifier = Modifier.fillMaxSize().blockInputWhen(!transition.transition.targetState),
                contentAlignment = Alignment.TopStart,
            ) {
                content()
            }
        },
        modifier =
            modifier
                .fillMaxSize()
                .graphicsLayer { alpha = transition.chatAlpha.value }
                .then(
                    if (!transition.transition.targetState) {
                        Modifier.clearAndSetSemantics { }
                    } else {
                        Modifier
                    },
                ),
        measurePolicy =
            remember(transition) {
                // Each child gets the incoming constraints and is placed at the origin, so the
                // children stack inside the full available size.
                MeasurePolicy { measurables, constraints ->
                    val placeables = measurables.map { it.measure(constraints) }
                    layout(constraints.maxWidth, constraints.maxHeight) {
                        placeables.forEach { it.place(0, 0) }
                    }
                }
            },
    )
}

@Composable
fun rememberHomeV2ContentTransition(visible: Boolean): ChatAlphaTransition {
    val transition = updateTransition(targetState = visible, label = "homeContent")
    // One 280 ms ease-in-out curve serves both the fade-in and the fade-out.
    val spec =
        tween<Float>(
            durationMillis = 280,
            easing = CubicBezierEasing(0.42f, 0f, 0.58f, 1f),
        )
    val chatAlpha =
        transition.animateFloat(
            transitionSpec = { spec },
            label = "chatContentOpacity",
        ) { isVisible -> if (isVisible) 1f else 0f }
    // Keyed on both states so that recompositions return the same wrapper.
    return remember(transition, chatAlpha) {
        ChatAlphaTransition(transition = transition, chatAlpha = chatAlpha)
    }
}
