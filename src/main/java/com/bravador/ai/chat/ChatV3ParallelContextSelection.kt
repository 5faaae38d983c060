/*
 * The selected parallel reply within a container message, with optional group, chain and model
 * details and a revision count.
 */
package com.bravador.ai.chat

internal data class ChatV3ParallelContextSelection(
    val parallelGroupId: String?,
    val containerMessageId: String,
    val selectedParallelMessageId: String,
    val selectedParallelChainId: String?,
    val selectedModelName: String?,
    val selectionRevision: Int,
)
