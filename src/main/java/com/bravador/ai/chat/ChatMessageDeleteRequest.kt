package com.bravador.ai.chat

import java.util.UUID

/**
 * Data-class equality compares every field, including the full items list.
 */
data class ChatMessageDeleteRequest(
    val id: UUID,
    val sessionId: String,
    val epoch: UUID,
    val revision: Long,
    val openRevision: Long,
    val items: List<Any?>,
    val initiallySelectedIds: Set<UUID>,
    val baselineIds: Set<UUID>
)
