/*
 * Event for a finished tool call, holding its raw output and parsed search results.
 */
package com.bravador.ai.chat

data class ToolFinish(
    val toolCallId: String?,
    val messageId: String?,
    val parentId: String?,
    val toolCallName: String?,
    val modelName: String?,
    val rawContent: String,
    val searchResults: List<ChatSearchResult>,
) : ChatEventSink
