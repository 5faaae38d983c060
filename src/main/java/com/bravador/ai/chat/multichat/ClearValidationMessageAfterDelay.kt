/*
 * Waits 1,600 ms, then clears a shown validation message; with no message it returns immediately.
 */
package com.bravador.ai.chat.multichat

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private suspend fun clearValidationMessageAfterDelay(
    validationMessage: MutableState<String?>,
) {
    if (validationMessage.value != null) {
        delay(1_600)
        validationMessage.value = null
    }
}
