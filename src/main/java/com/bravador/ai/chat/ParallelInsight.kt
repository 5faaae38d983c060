package com.bravador.ai.chat

/**
 * Streaming update for one side of a parallel insight.
 */
data class ParallelInsight(
    val runId: String?,
    val messageId: String,
    val modelName: String?,
    val kind: ChatParallelInsightKind,
    val contentDelta: String = "",
    val reasoningDelta: String = "",
    val terminalStatus: ChatMessageStatus? = null,
    val finalContent: String? = null,
) : ChatStreamEvent
