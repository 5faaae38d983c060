/*
 * Yields a message's text, then each nested message's content and reasoning, in that order.
 */
package com.bravador.ai.chat

internal suspend fun SequenceScope<String>.yieldMayContainFormula(message: ChatMessage) {
    yield(message.text)
    message.messages.forEach { nestedMessage ->
        yield(nestedMessage.content)
        yield(nestedMessage.reasoning)
    }
}
