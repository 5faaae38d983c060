/*
 * Turns vertical drags on the web preview header into downward drag amounts and reports when the
 * drag stops.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal class WebPreviewHeaderDragHandler(
    private val onDragEnd: () -> Unit,
    private val onDrag: (Float) -> Unit,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectVerticalDragGestures(
            onDragEnd = onDragEnd,
            onDragCancel = onDragEnd,
            onVerticalDrag = { _, dragAmount ->
                // Only downward drags are forwarded.
                if (dragAmount > 0f) {
                    onDrag(dragAmount)
                }
            },
        )
    }
}
