/*
 * Animates sheet progress from its current value up to 1 over 250 ms with LinearOutSlowInEasing,
 * the opening counterpart of the close animation.
 */
package com.bravador.ai.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween

private suspend fun animateSheetIn(progress: Animatable<Float, AnimationVector1D>) {
    progress.animateTo(
        targetValue = 1f,
        animationSpec = tween(
            durationMillis = 250,
            easing = LinearOutSlowInEasing
        )
    )
}
