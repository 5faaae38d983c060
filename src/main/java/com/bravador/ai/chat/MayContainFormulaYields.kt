/*
 * Yields the message content first, then each sub-message's content followed by its reasoning
 * content, in order.
 */
package com.bravador.ai.chat

import kotlin.sequences.SequenceScope

private suspend fun SequenceScope<String>.yieldMayContainFormulaTexts(message: ChatMessage) {
    yield(message.content)
    message.subMessages.forEach { subMessage ->
        yield(subMessage.content)
        yield(subMessage.reasoningContent)
    }
}
