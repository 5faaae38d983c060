/*
 * Holds one chat message as a data class whose fields are all read-only vals. It carries the role,
 * the text and optional HTML, references and sub-messages, model and parallel-group selection,
 * generation and error flags, and several ids.
 */
package com.bravador.ai.chat

/**
 * Only id and role lack defaults. Data-class equality compares every field, including generating
 * and parallelSelectionRevision, so changing either one makes a copy unequal to the original.
 */
data class ChatMessage(
    val id: String,
    val localId: String? = null,
    val stableListKey: String? = null,
    val parentId: String? = null,
    val role: ChatMessageRole,
    val content: String = "",
    val htmlContent: String? = null,
    val references: List<ChatReference> = emptyList(),
    val subMessages: List<ChatSubMessage> = emptyList(),
    val modelName: String? = null,
    val selectedModels: List<Any> = emptyList(),
    val taskName: String? = null,
    val metadata: String? = null,
    val parallelGroupId: String? = null,
    val selectedParallelMessageId: String? = null,
    val selectedParallelChainId: String? = null,
    val selectedParallelModelName: String? = null,
    val parallelSelectionRevision: Int = 0,
    val generating: Boolean = false,
    val isRisky: Boolean = false,
    val isVoiceTranscriptionPending: Boolean = false,
    val clientMessageId: String? = null,
    val timeline: ChatMessageTimeline? = null,
    val runId: String? = null,
    val serverMessageId: String? = null,
    val reasoning: String? = null,
    val errorCode: String? = null,
    val createdAt: Long? = null,
)
