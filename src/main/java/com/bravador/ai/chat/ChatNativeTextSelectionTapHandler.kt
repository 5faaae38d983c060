/*
 * Watches each gesture on the chat text without consuming it. A press that lifts within touch slop
 * and before the long-press timeout clears the active owner's selection through the coordinator,
 * then resets the active owner to null.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal class ChatNativeTextSelectionTapHandler(
    private val coordinator: OwnerTracker,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        val touchSlop = viewConfiguration.touchSlop
        val longPressTimeoutMillis = viewConfiguration.longPressTimeoutMillis
        awaitEachGesture {
            // requireUnconsumed = false lets this handler see downs that text selection has
            // already consumed.
            val down = awaitFirstDown(requireUnconsumed = false)
            val pointerId = down.id
            val downPosition = down.position
            val downUptime = down.uptimeMillis
            var moved = false
            var upUptime: Long? = null

            while (true) {
                val event = awaitPointerEvent()
                // If the tracked pointer is missing from an event, the loop ends with no up time,
                // so nothing is cleared.
                val tracked = event.changes.firstOrNull { it.id == pointerId } ?: break
                val distance = (tracked.position - downPosition).getDistance()
                if (distance > touchSlop) {
                    moved = true
                }
                if (!tracked.pressed) {
                    upUptime = tracked.uptimeMillis
                    break
                }
            }

            // A short press without movement counts as a tap that clears the sibling selection.
            val pressDuration = (upUptime ?: return@awaitEachGesture) - downUptime
            // With a timeout of 500, a 120 ms still press clears the selection, while a 500 ms
            // press or a negative duration does not.
            if (!moved && pressDuration in 0 until longPressTimeoutMillis) {
                coordinator.activeOwner?.let(coordinator::clearOwner)
                coordinator.activeOwner = null
            }
        }
    }
}
