package com.bravador.ai.homev2.container

import com.bravador.ai.chat.ChatHistory
import com.bravador.ai.chat.ChatOverlayState
import com.bravador.ai.chat.ChatUiState
import com.bravador.ai.chat.ComposerState

internal class ChromeStateCombiner {
    // The chrome only needs a blank composer and overlay together with the current history
    operator fun invoke(
        chatState: ChatUiState,
        history: ChatHistory,
    ): ChatUiState {
        // Every other field comes from chatState. Input and overlay are always fresh defaults, so
        // any draft text is dropped.
        return chatState.copy(
            input = ComposerState(),
            overlay = ChatOverlayState(),
            history = history,
        )
    }
}
