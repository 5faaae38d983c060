package com.bravador.ai.chat

import androidx.compose.runtime.State
import com.bravador.ai.chat.multichat.MultiChatModelProfileStore

@Suppress("unused")
private fun syncMultiChatProfile(
    multiChatProfileStore: MultiChatModelProfileStore,
    state: State<ChatState>,
) {
    // Only multi-model sessions are recorded (as known and inspected, the store keeps both).
    if (state.value.mode == ChatMode.MultiModel) {
        multiChatProfileStore.rememberSession(state.value.sessionId)
    }
}
