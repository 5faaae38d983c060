package com.bravador.ai.chat

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** The metadata reader and the skill-node patterns of a user message's HTML, as ChatMessageRules' reply checks use them. */
internal object ChatMessageCodec {
    val json: Json = Json { ignoreUnknownKeys = true }

    /** A skill node's category attribute (data-category="..."). */
    val CATEGORY_REGEX = Regex("\\bdata-category=[\"'][^\"']+[\"']", RegexOption.IGNORE_CASE)
    val slashSkillRegex = Regex("\\bdata-slash-skill=[\"']true[\"']", RegexOption.IGNORE_CASE)
    val skillIdRegex = Regex("\\bdata-skill-id=[\"'][^\"']+[\"']", RegexOption.IGNORE_CASE)

    /**
     * The user message that asked for [message]: its parent when that is a listed user message, else the last
     * user message before it; null when [message] is not listed or no user message precedes it.
     */
    /**
     * The messages as the history rows the server lists (id, role, parent_id, content, html_content, task_name, status,
     * metadata), which the execution-mode rules read (ChatHistoryExecutionMode.kt). A risky reply's status is RISKY.
     */
    fun encodeMessages(messages: List<ChatMessage>): ArrayList<JsonObject> = messages.mapTo(ArrayList()) { message ->
        buildJsonObject {
            put("id", message.serverMessageId ?: message.id)
            put("role", message.role.wireValue)
            message.parentId?.let { put("parent_id", it) }
            put("content", message.content)
            message.htmlContent?.let { put("html_content", it) }
            message.taskName?.let { put("task_name", it) }
            if (message.isRisky) put("status", "RISKY")
            message.metadata?.let { put("metadata", it) }
        }
    }

    fun findOriginUserMessage(message: ChatMessage, messages: List<ChatMessage>): ChatMessage? {
        message.parentId?.let { parentId -> messages.firstOrNull { it.id == parentId && it.role == ChatMessageRole.User } }?.let { return it }
        val index = messages.indexOfLast { it.id == message.id }
        if (index <= 0) return null
        return messages.subList(0, index).lastOrNull { it.role == ChatMessageRole.User }
    }
}
