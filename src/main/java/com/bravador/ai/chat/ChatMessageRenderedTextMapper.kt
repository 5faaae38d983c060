/*
 * Maps a chat message to a lazy sequence of strings by flattening each of its built items through
 * a dispatcher.
 */
package com.bravador.ai.chat

private class ChatMessageRenderedTextMapper(
    private val receiver: ChatLatexConversationPremeasurePolicy
) : (ChatMessage) -> Sequence<String> {
    override fun invoke(p1: ChatMessage): Sequence<String> {
        return ChatLatexPremeasureUtils.buildMessageItems(p1, onlyToggled = false).asSequence()
            .flatMap(ChatFunctionDispatcher(6))
    }
}
