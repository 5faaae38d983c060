package com.bravador.ai.chat

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.ui.input.pointer.PointerInputEventHandler

/**
 * A single-pointer gesture that fires only if the touch stays within [viewConfiguration.touchSlop]
 * and is released within [viewConfiguration.longPressTimeoutMillis]. Moving past the slop or losing
 * the pointer cancels it (no [onTap]).
 */
internal fun keyboardDismissTapHandler(
    onTap: () -> Unit,
): PointerInputEventHandler = {
    val touchSlop = viewConfiguration.touchSlop
    val maxTapDuration = viewConfiguration.longPressTimeoutMillis
    awaitEachGesture {
        // Slop and timeout are read once when the handler starts. awaitEachGesture reruns the
        // awaiter for each new gesture.
        awaitKeyboardDismissTap(touchSlop, maxTapDuration, onTap)
    }
}
