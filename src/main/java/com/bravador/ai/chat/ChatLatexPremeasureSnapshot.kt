/*
 * Bundles premeasure requests with counts of assistant messages, cache hits and misses, and
 * skipped streaming messages.
 */
package com.bravador.ai.chat

internal data class ChatLatexConversationPremeasureSnapshot(
    val requests: List<ChatLatexPremeasureRequest>,
    val assistantMessageCount: Int,
    val cacheHitCount: Int,
    val cacheMissCount: Int,
    val skippedStreamingMessageCount: Int,
)
