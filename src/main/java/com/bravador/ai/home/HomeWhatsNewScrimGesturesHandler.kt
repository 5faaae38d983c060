/*
 * Consumes every pointer change of each gesture, from the first down until all pointers lift.
 */
package com.bravador.ai.home

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal object HomeWhatsNewScrimGesturesHandler : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        awaitEachGesture {
            // Accepts a down even if another handler already consumed it, and listens on the
            // Initial pass so it sees the down first.
            this.awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
            // Later events are read on the Final pass, after the other handlers have seen them.
            var pointerEvent = this.awaitPointerEvent(pass = PointerEventPass.Final)
            while (true){
                pointerEvent.changes.forEach { it.consume() }
                if(pointerEvent.changes.isEmpty()) break
                // The release event is consumed before the loop ends.
                if(pointerEvent.changes.none { it.pressed }) break
                pointerEvent = this.awaitPointerEvent(pass = PointerEventPass.Final)
            }
        }
    }
}
