/*
 * Passes a pending toast event's message to showChatToast with the shared message and revision
 * state, then consumes the event by its id.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal fun handleChatToast(
    state: State<ChatUiState>,
    chatController: ChatController,
    chatToastMessage: MutableState<String?>,
    chatToastRevision: MutableState<Int>
) {
    state.value.toastEvent?.let { event ->
        showChatToast(chatToastMessage, chatToastRevision, event.message)
        chatController.consumeToast(event.id)
    }
}
