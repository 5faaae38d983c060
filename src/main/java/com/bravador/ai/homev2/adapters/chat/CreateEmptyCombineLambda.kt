package com.bravador.ai.homev2.adapters.chat

import com.bravador.ai.chat.ChatState

/** Combine transform that passes the chat state through and ignores both id sets. */
internal val keepChatState: suspend (ChatState, Set<String>, Set<String>) -> ChatState =
    { state, _, _ -> state }
