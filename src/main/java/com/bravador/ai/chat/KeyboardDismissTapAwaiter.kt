package com.bravador.ai.chat

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

/**
 * Follows one gesture on the [PointerEventPass.Initial] pass and calls [onTap] if the pointer stays
 * within [touchSlop] and is released no later than [maxTapDurationMillis] after the press.
 */
internal suspend fun AwaitPointerEventScope.awaitKeyboardDismissTap(
    touchSlop: Float,
    maxTapDurationMillis: Long,
    onTap: () -> Unit,
) {
    // Listening on the Initial pass with requireUnconsumed = false sees the press before children,
    // even if a child consumed it. Nothing here is consumed, so children still get every event.
    val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
    val pointerId = down.id
    val downPos = down.position
    val downTime = down.uptimeMillis
    var movedPastSlop = false
    while (true) {
        val event = awaitPointerEvent(pass = PointerEventPass.Initial)
        // If the tracked pointer drops out of the event, the gesture ends without a tap.
        val change = event.changes.firstOrNull { it.id == pointerId } ?: break
        if ((change.position - downPos).getDistance() > touchSlop) {
            movedPastSlop = true
        }
        if (!change.pressed) {
            val duration = change.uptimeMillis - downTime
            // Once movedPastSlop is set, it stays set, so moving away and back still cancels. A
            // release exactly at maxTapDurationMillis still counts as a tap.
            if (!movedPastSlop && duration <= maxTapDurationMillis) {
                onTap()
            }
            break
        }
    }
}
