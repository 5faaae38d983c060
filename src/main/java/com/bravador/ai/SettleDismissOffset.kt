/*
 * Springs a dismiss drag offset back to zero after a drag ends below the dismissal threshold.
 */
package com.bravador.ai

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.spring
import androidx.compose.runtime.MutableFloatState

/**
 * Each animation frame writes the current spring value into the state, so readers see the offset
 * shrink smoothly from initialOffset.
 */
suspend fun settleDismissOffset(initialOffset: Float, dismissDragOffsetPx: MutableFloatState): Unit = animate(initialValue = initialOffset, targetValue = 0f, animationSpec = spring(dampingRatio = 0.9f, stiffness = Spring.StiffnessMediumLow), block = { value, _ -> dismissDragOffsetPx.floatValue = value })
