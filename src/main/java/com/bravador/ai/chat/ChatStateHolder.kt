/*
 * Holds a drag sample in Compose mutable state seeded from the constructor, next to an enabled
 * flag fixed at construction.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class ChatStateHolder(
    val enabled: Boolean,
    initial: ChatSelectionDragSample,
) {
    val state: MutableState<ChatSelectionDragSample> = mutableStateOf(value = initial)

}
