/*
 * Applies the gesture-swallowing loop once per gesture, for as long as this pointer scope runs.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.consumeHistoryLoadingPointers() {
    awaitEachGesture { consumeHistoryLoadingGesture() }
}
