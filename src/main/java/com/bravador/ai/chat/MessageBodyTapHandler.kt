package com.bravador.ai.chat

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.ui.input.pointer.PointerInputEventHandler

/**
 * A single tap; any **drag** beyond [viewConfiguration.touchSlop] is not treated as a click. The tap
 * is only valid if the finger stays for less than [viewConfiguration.longPressTimeoutMillis].
 */
internal fun messageBodyTapHandler(
    onTapContent: () -> Unit,
): PointerInputEventHandler = {
    val touchSlop = viewConfiguration.touchSlop
    val longPressTimeoutMillis = viewConfiguration.longPressTimeoutMillis
    awaitEachGesture {
        // Slop and timeout are read once per handler start. Each gesture then runs the awaiter
        // afresh.
        awaitMessageBodyTap(touchSlop, longPressTimeoutMillis, onTapContent)
    }
}
