package com.bravador.ai.homev2.container

import com.bravador.ai.chat.ChatState
import kotlinx.coroutines.flow.FlowCollector

// Forwards the model list of each emitted ChatState.
class ChatMessageListCollector(
    private val upstream: FlowCollector<Any?>,
) : FlowCollector<Any?> {
    /**
     * Every value must be a ChatState. Null or any other type throws ClassCastException.
     */
    override suspend fun emit(value: Any?) {
        upstream.emit((value as ChatState).availableModels)
    }
}
