package com.bravador.ai.chat

import kotlinx.serialization.json.Json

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
    fun findOriginUserMessage(message: ChatMessage, messages: List<ChatMessage>): ChatMessage? {
        message.parentId?.let { parentId -> messages.firstOrNull { it.id == parentId && it.role == ChatMessageRole.User } }?.let { return it }
        val index = messages.indexOfLast { it.id == message.id }
        if (index <= 0) return null
        return messages.subList(0, index).lastOrNull { it.role == ChatMessageRole.User }
    }
}
