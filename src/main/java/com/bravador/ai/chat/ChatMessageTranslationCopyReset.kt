/*
 * Clears the copied flag 1600 ms after a copy so the copy confirmation reverts by itself.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class ChatMessageTranslationCopyReset(
    private val copyRevision: MutableIntState,
    private val copied: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Revision zero means nothing has been copied yet, so no reset is scheduled.
        if (copyRevision.intValue == 0) return
        delay(1600)
        copied.value = false
    }
}
