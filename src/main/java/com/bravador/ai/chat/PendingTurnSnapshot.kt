/*
 * Holds everything needed to send or retry one pending chat turn: target conversation, composer
 * state, model, placeholder ids and the final request.
 */
package com.bravador.ai.chat

import com.bravador.ai.webcontext.WebPageChatContextPayload

internal data class PendingTurnSnapshot(
    val conversationId: String,
    val generationToken: String,
    val composer: ComposerState,
    val userWebReferences: List<ChatParticipant>,
    val consumedWebPageContext: WebPageChatContextPayload?,
    val selectedModel: String,
    val turnIntent: ChatTurnIntent,
    val placeholderUserMessageId: String?,
    val placeholderAssistantMessageId: String,
    val clientRunId: String?,
    val clientMessageId: String,
    val finalPayload: ChatCompletionRequest
) {
    /**
     * Points the snapshot at the resolved conversation id and also sets turnIntent to
     * SessionCleared, keeping every other field as captured.
     */
    fun withConversationId(resolvedConversationId: String): PendingTurnSnapshot =
        copy(conversationId = resolvedConversationId, turnIntent = SessionCleared)
}
