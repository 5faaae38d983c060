/*
 * Turns any single tap inside the pointer-input region into a call of the supplied dismiss
 * callback, whatever the tap position.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

private class ChatOverlayDismissTapHandler(
    private val onDismiss: () -> Unit
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(onTap = onTap(onDismiss::invoke))
    }

    companion object {
        /**
         * Wraps the callback as a tap listener that discards the tap offset it is given.
         */
        private fun onTap(onDismiss: () -> Unit): (Offset) -> Unit = {
            onDismiss()
        }
    }
}
