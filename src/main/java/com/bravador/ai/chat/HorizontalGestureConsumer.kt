/*
 * Follows one pointer from its first press, summing its movement; once horizontal travel passes
 * touch slop and beats vertical travel, every later change is consumed, while vertical dominance
 * returns early without consuming.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.positionChangeIgnoreConsumed
import kotlin.math.abs

/**
 * Commits to horizontal handling only after clear dominant horizontal motion so vertical scrolls
 * can keep working.
 */
internal suspend fun AwaitPointerEventScope.consumeParentHorizontalGesture() {
    val down = awaitFirstDown(requireUnconsumed = false)
    val pointerId = down.id
    var deltaX = 0f
    var deltaY = 0f
    var horizontalGestureLocked = false

    while (true) {
        val event = awaitPointerEvent(PointerEventPass.Main)
        val change = event.changes.firstOrNull { it.id == pointerId } ?: break
        if (!change.pressed) break

        // Reads movement even when another handler already consumed it, so the totals follow the
        // real finger path.
        val delta = change.positionChangeIgnoreConsumed()
        deltaX += delta.x
        deltaY += delta.y

        if (!horizontalGestureLocked) {
            val slop = viewConfiguration.touchSlop
            when {
                abs(deltaX) > slop && abs(deltaX) > abs(deltaY) -> {
                    horizontalGestureLocked = true
                }

                // Ties go vertical: with slop 8, deltaX 10 and deltaY 10, this returns and leaves
                // the gesture unconsumed.
                abs(deltaY) > slop && abs(deltaY) >= abs(deltaX) -> {
                    return
                }
            }
        }

        if (horizontalGestureLocked) {
            change.consume()
        }
    }
}
