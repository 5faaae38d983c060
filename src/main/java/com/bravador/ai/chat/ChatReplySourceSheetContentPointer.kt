/*
 * Awaits pointer events in an endless loop without consuming them, until the pointer scope is
 * cancelled.
 */
package com.bravador.ai.chat

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

private object ChatReplySourceSheetContentPointer : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        awaitPointerEventScope {
            while (true) {
                awaitPointerEvent()
            }
        }
    }
}
