/*
 * Animates the sheet's presentation progress down to zero, then reports that the dismissal has
 * finished.
 */
package com.bravador.ai

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

suspend fun runDismissAnimation(presentationProgress: Animatable<Float, AnimationVector1D>, onDismiss: () -> Unit): Unit {
    presentationProgress.animateTo(targetValue = 0f, animationSpec = tween(durationMillis = 280, easing = FastOutSlowInEasing))
    // Runs only after animateTo returns; if the coroutine is cancelled mid-animation, animateTo
    // throws and onDismiss is skipped.
    onDismiss()
}
