/*
 * Clears the input toast after a fixed pause, but only while a message is showing.
 */
package com.bravador.ai.homev2.container

import androidx.compose.runtime.State
import com.bravador.ai.homev2.input.HomeV2InputState
import kotlinx.coroutines.delay

internal suspend fun clearInputToast(input: HomeV2InputState, message: State<String?>) {
    if (message.value != null) {
        // The 1600 ms delay is cancellable, so cancelling the caller's coroutine here skips the
        // clear.
        delay(1600L)
        input.setError(null)
    }
}
