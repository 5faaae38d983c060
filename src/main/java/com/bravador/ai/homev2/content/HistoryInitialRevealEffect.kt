package com.bravador.ai.homev2.content

import com.bravador.ai.chat.ChatUiState

internal fun historyInitialRevealEffect(
    isHistoryDestinationReady: Boolean,
    isMessageListInitialRevealReady: Boolean,
    state: ChatUiState,
    messageCount: Int,
    bridge: HomeV2ChatContentBridge,
) {
    // With a pending history load (the chat state's pendingSessionId) or no messages, readiness does not wait for the message list
    // reveal.
    if (
        isHistoryDestinationReady &&
        (isMessageListInitialRevealReady || state.history.pendingSessionId != null || messageCount == 0)
    ) {
        bridge.ready()
    }
}
