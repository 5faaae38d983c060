/*
 * Updates the shown activity state, switching to active at once but switching to inactive only
 * after the completion delay.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal class ChatStableStatusUpdater(
    private val presentation: ChatActivityStatusPresentation,
    private val completionDelayMillis: Long,
    private val displayedIsActive: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        if (presentation.isActive) {
            displayedIsActive.value = true
            return
        }
        // A delay of zero or less clears the flag immediately; if the coroutine is cancelled
        // during the delay, the shown value stays as it was.
        if (completionDelayMillis > 0L) {
            delay(completionDelayMillis)
        }
        displayedIsActive.value = false
    }
}
