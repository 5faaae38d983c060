/*
 * Keeps a pointer gesture from reaching content behind a web preview by watching each gesture from
 * its first press until every pointer is lifted.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal object BlockPointerInputBehindWebPreview : PointerInputEventHandler {
    // Consumes every change of a gesture until all pointers are up, so nothing behind the preview receives it.
    override suspend fun PointerInputScope.invoke() {
        awaitEachGesture {
            // The press is caught in the Initial pass and even if already consumed, so a gesture
            // that starts anywhere over this element is tracked.
            awaitFirstDown(
                requireUnconsumed = false,
                pass = PointerEventPass.Initial,
            )
            // Later events are read in the Final pass, after other handlers on the path have seen
            // them.
            var event = awaitPointerEvent(pass = PointerEventPass.Final)
            while (true) {
                event.changes.forEach { change ->
                    change.consume()
                }
                // The gesture ends once no pointer in the event is still pressed; awaitEachGesture
                // then waits for the next one.
                if (event.changes.none { change -> change.pressed }) {
                    break
                }
                event = awaitPointerEvent(pass = PointerEventPass.Final)
            }
        }
    }
}
