/*
 * Runs a transition's progress animation to completion, suspending the caller until it ends.
 */
package com.bravador.ai

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween

private suspend fun animateTransitionProgress(
    transitionProgress: Animatable<Float, AnimationVector1D>,
    transitionDurationMillis: Int,
    transitionEasing: CubicBezierEasing,
) {
    // The animation starts from the current value, not from 0, so a caller that wants a full run
    // must reset the value first.
    transitionProgress.animateTo(
        targetValue = 1f,
        animationSpec = tween(
            durationMillis = transitionDurationMillis,
            easing = transitionEasing,
        ),
    )
}
