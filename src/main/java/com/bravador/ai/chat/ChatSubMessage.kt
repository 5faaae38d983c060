/*
 * Immutable record of one sub-message inside a chat message. Only id and type are required. Text
 * defaults to empty, the status to Thinking, lists to empty, and the optional tool, model and
 * parallel-branch fields to null or false.
 */
package com.bravador.ai.chat

data class ChatSubMessage(
    val id: String,
    val type: ChatSubMessageType,
    val content: String = "",
    val reasoningContent: String = "",
    val status: ChatMessageStatus = ChatMessageStatus.Thinking,
    val modelName: String? = null,
    val toolCallId: String? = null,
    val toolName: String? = null,
    val metadata: String? = null,
    val rawType: String? = null,
    val searchResults: List<ChatSearchResult> = emptyList(),
    val references: List<ChatReference> = emptyList(),
    val parallelChainId: String? = null,
    val parallelSubType: String? = null,
    val isParallelBranchTerminal: Boolean = false,
    val isSelected: Boolean = false,
)
