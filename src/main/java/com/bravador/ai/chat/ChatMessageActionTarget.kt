/*
 * Describes the target of a chat message action: the session, the message and its source
 * container. It also checks whether that target still applies to a given message list.
 */
package com.bravador.ai.chat

data class ChatMessageActionTarget(
    val sessionId: String?,
    val message: ChatMessage,
    val sourceContainerId: String?,
) {

    /**
     * The target applies only if the message is not generating, still matches in the list, and is
     * either a user message, needs no source container, or has one.
     */
    fun isApplicable(sessionId: String?, messages: List<ChatMessage>, requiresSourceContainer: Boolean): Boolean {
        return (message.role == ChatMessageRole.User || !requiresSourceContainer || sourceContainerId != null) &&
            !message.generating &&
            matchesInMessages(sessionId, messages)
    }

    /**
     * Session ids must be equal, and two nulls count as equal. Each merged message is mapped
     * through NodeMatch, nulls are dropped, and the target matches when any mapped entry has an
     * equal message and the same source container.
     */
    fun matchesInMessages(s: String?, messages: List<ChatMessage>): Boolean {
        return this@ChatMessageActionTarget.sessionId == s &&
            ChatMessageStatusUtils.mergedMessages(messages)
                .asSequence()
                .mapNotNull(NodeMatch(s, 7))
                .any { target ->
                    target.message == message && target.sourceContainerId == sourceContainerId
                }
    }
}
