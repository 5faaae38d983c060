/*
 * Sets the multi-model sequential reveal flag once a message is generating and never clears it.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState

internal fun activateMultiModelReveal(
    message: ChatMessage,
    multiModelSequentialRevealActivated: MutableState<Boolean>
) {
    if (message.generating) {
        multiModelSequentialRevealActivated.value = true
    }
}
