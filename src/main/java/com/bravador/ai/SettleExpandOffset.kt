/*
 * Springs the given offset state back to zero after a drag is cancelled, using the same spring as
 * settleDismissOffset.
 */
package com.bravador.ai

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.spring
import androidx.compose.runtime.MutableFloatState

/**
 * Writes every frame's value into the passed state, so it behaves exactly like
 * settleDismissOffset.
 */
suspend fun settleExpandOffset(initialOffset: Float, dismissDragOffsetPx: MutableFloatState): Unit = animate(initialValue = initialOffset, targetValue = 0f, animationSpec = spring(dampingRatio = 0.9f, stiffness = Spring.StiffnessMediumLow), block = { value, _ -> dismissDragOffsetPx.floatValue = value })
