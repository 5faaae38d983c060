/*
 * Bundles the ids, revision numbers, items, messages and selected-id sets that travel together for
 * one message deletion.
 */
package com.bravador.ai.chat

import java.util.UUID

data class ChatMessageDeleteRequest(
    val messageId: UUID,
    val sessionId: String,
    val epoch: UUID,
    val revision: Long,
    val openRevision: Long,
    val items: List<ChatNamedItem>,
    val messages: List<ChatMessage>,
    val initiallySelectedIds: Set<String>,
    val baselineIds: Set<String>
)
