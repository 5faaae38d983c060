package com.bravador.ai

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring

/** Animates the sheet chat overlay to fully presented with a spring. */
internal suspend fun animateSheetChatPresentation(presentationProgress: Animatable<Float, AnimationVector1D>) {
    // This suspends until the spring settles at 1f. A damping ratio below 1 allows a slight
    // overshoot past 1f.
    presentationProgress.animateTo(
        targetValue = 1f,
        animationSpec = spring(dampingRatio = 0.9f, stiffness = 400f)
    )
}
