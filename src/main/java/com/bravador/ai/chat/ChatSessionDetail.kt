package com.bravador.ai.chat

/**
 * A chat session together with its loaded messages.
 */
data class ChatSessionDetail(
    val session: ChatSession,
    val messages: List<ChatMessage>,
    val hasRemainingRawMessages: Boolean = false,
    val lastAssistantIsAgent: Boolean,
    val inputModeHistoryDecision: ChatExecutionMode? = null,
) {
    /**
     * Resolves the execution mode for this conversation.
     * Uses [inputModeHistoryDecision] if present, otherwise derives it from the messages
     * and [lastAssistantIsAgent].
     */
    fun resolveExecutionMode(): ChatExecutionMode {
        inputModeHistoryDecision?.let { return it }

        val encoded = ChatMessageCodec.encodeMessages(messages)
        // Any skill message decides the mode and takes precedence over lastAssistantIsAgent, which
        // only counts when none is present.
        if (encoded.any(::isSkillMessage)) {
            return com.bravador.ai.chat.resolveExecutionMode(encoded)
        }
        if (lastAssistantIsAgent) return ChatExecutionMode.Task
        return ChatExecutionMode.Conversation
    }

    /**
     * Returns a copy with the given messages, or this instance if they are unchanged.
     * Recomputes [lastAssistantIsAgent] from the new messages and clears [inputModeHistoryDecision].
     */
    fun withMessages(messages: List<ChatMessage>): ChatSessionDetail {
        // Equal lists return this instance, so a stored inputModeHistoryDecision is kept.
        if (messages == this.messages) return this
        val lastAssistant = messages.lastOrNull { it.role == ChatMessageRole.Assistant }
        // With the decision cleared, resolveExecutionMode derives the mode from the new messages.
        // With no assistant message, the flag is false.
        return copy(
            messages = messages,
            lastAssistantIsAgent = lastAssistant != null &&
                BrowserTaskMessageUtils.findTaskIdInMessage(lastAssistant) != null,
            inputModeHistoryDecision = null,
        )
    }
}
