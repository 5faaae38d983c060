/*
 * Marks a card as visible in the host while a press lasts and clears it once every pointer lifts.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputScope

/** Tracks visible-card press state; pass [PointerEventPass.Initial] to receive events before child consumers. */
internal suspend fun PointerInputScope.trackMermaidCardPress(store: ChatHost) {
    // One identity object per pointer-input block keys this card's flag in the host across
    // gestures.
    val stateKey = Any()
    awaitEachGesture { trackCardPress(store, stateKey) }
}

private suspend fun AwaitPointerEventScope.trackCardPress(
    store: ChatHost,
    stateKey: Any,
) {
    // Initial pass without requiring unconsumed events sees presses that children consume.
    awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
    store.setCardVisible(stateKey, true)
    try {
        var event = awaitPointerEvent(PointerEventPass.Initial)
        while (event.changes.any { it.pressed }) {
            event = awaitPointerEvent(PointerEventPass.Initial)
        }
    } finally {
        store.setCardVisible(stateKey, false)
    }
}
