/*
 * Swallows one whole gesture by consuming every pointer change from the first down to the final
 * release.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

internal suspend fun AwaitPointerEventScope.consumeHistoryLoadingGesture() {
    // Setting requireUnconsumed to false lets a down that another handler already consumed still
    // start the swallow.
    awaitFirstDown(requireUnconsumed = false).consume()
    do {
        val event = awaitPointerEvent()
        event.changes.forEach { change ->
            change.consume()
        }
    } while (event.changes.isNotEmpty() && event.changes.any { change ->
        change.pressed
    })
}
