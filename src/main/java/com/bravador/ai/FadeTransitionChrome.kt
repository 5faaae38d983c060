/*
 * Fades the transition chrome to full opacity over the handoff duration and suspends until the
 * fade is done; no easing is given, so tween's default curve applies.
 */
package com.bravador.ai

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

private suspend fun fadeTransitionChrome(
    transitionChromeAlpha: Animatable<Float, AnimationVector1D>,
    handoffFadeMillis: Int,
) {
    transitionChromeAlpha.animateTo(
        targetValue = 1f,
        animationSpec = tween(durationMillis = handoffFadeMillis),
    )
}
