package com.bravador.ai.chat

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

/**
 * A short, still tap — not part of a drag.
 * Returns after the finger is up or the pointer is gone so the parent [awaitEachGesture] can continue
 * with the next gesture.
 */
internal suspend fun AwaitPointerEventScope.awaitMessageBodyTap(
    touchSlop: Float,
    longPressTimeoutMillis: Long,
    onTapContent: () -> Unit,
) {
    // With requireUnconsumed = false, tracking starts even when a child already consumed the
    // press.
    val down = awaitFirstDown(requireUnconsumed = false)
    val pointerId = down.id
    val downPos = down.position
    val downTime = down.uptimeMillis
    var moved = false
    var upTime: Long? = null
    while (true) {
        val event = awaitPointerEvent()
        val change = event.changes.firstOrNull { it.id == pointerId } ?: break
        if ((change.position - downPos).getDistance() > touchSlop) {
            moved = true
        }
        if (!change.pressed) {
            upTime = change.uptimeMillis
            break
        }
    }
    // upTime stays null if the pointer vanished before release, so no tap fires.
    val release = upTime
    if (release != null) {
        val elapsed = release - downTime
        // The limit is strict. With a 500 ms timeout, a release at 499 ms taps and one at 500 ms
        // does not. A negative elapsed time is rejected.
        if (!moved && elapsed >= 0L && elapsed < longPressTimeoutMillis) {
            onTapContent()
        }
    }
}
