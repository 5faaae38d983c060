/*
 * Event carrying a finished subagent's content, message ids and the search references it gathered.
 */
package com.bravador.ai.chat

data class AgentSubagentFinished(
    val messageId: String?,
    val parentId: String?,
    val summaryAssistantMessageId: String?,
    val content: String,
    val references: ArrayList<ChatSearchResult>,
) : ChatEventSink
