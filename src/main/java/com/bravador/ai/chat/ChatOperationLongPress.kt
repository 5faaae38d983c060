package com.bravador.ai.chat

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputScope

// Long press on the Initial pass: the first pointer has to stay down and within touch slop
// for 500 ms. After [onLongPress], the rest of that gesture is consumed.
internal suspend fun PointerInputScope.detectChatOperationLongPress(onLongPress: (Offset) -> Unit) {
    awaitEachGesture {
        // The Initial pass with requireUnconsumed = false sees the down before children do, even
        // if it is already consumed.
        val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
        var cancelled = false
        // The result is true when the loop breaks and null when 500 ms pass.
        val releasedOrMoved = withTimeoutOrNull(500) {
            while (true) {
                val event = awaitPointerEvent(PointerEventPass.Initial)
                // A pointer missing from the event counts as lifted.
                val change = event.changes.firstOrNull { it.id == down.id }
                if (change == null || !change.pressed ||
                    (change.position - down.position).getDistance() > viewConfiguration.touchSlop
                ) {
                    cancelled = true
                    break
                }
            }
            true
        }
        // Released or moved before the deadline: no long press.
        if (releasedOrMoved != null || cancelled) return@awaitEachGesture
        onLongPress(down.position)
        // Consume every change until all pointers are up.
        while (true) {
            val event = awaitPointerEvent(PointerEventPass.Initial)
            // Consuming on the Initial pass means children only see these changes as already
            // consumed.
            event.changes.forEach { it.consume() }
            if (event.changes.none { it.pressed }) break
        }
    }
}
