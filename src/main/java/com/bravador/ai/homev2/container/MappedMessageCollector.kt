package com.bravador.ai.homev2.container

import com.bravador.ai.chat.ChatState
import com.bravador.ai.chat.MessageState
import kotlinx.coroutines.flow.FlowCollector

// Passes the message state of each emitted chat state on to the target collector.
class MappedMessageCollector(val target: FlowCollector<MessageState?>) : FlowCollector<ChatState> {
    /**
     * Each emitted chat state is forwarded one to one, with no filtering of repeated values.
     */
    override suspend fun emit(value: ChatState) {
        // The message state may be null, and a null is passed on as is.
        this.target.emit(value.messageState)
    }
}
