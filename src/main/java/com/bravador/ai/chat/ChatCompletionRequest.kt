/*
 * Describes the body of a chat completion request; only chatSessionId, content, selectedModel and
 * metadatas must be given, and the other fields have defaults.
 */
package com.bravador.ai.chat

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.json.JsonElement

@Serializable
data class ChatCompletionRequest(
    val chatSessionId: String,
    val targetMessageId: String? = null,
    val content: String,
    val selectedModel: JsonElement,
    val thinking: JsonElement? = null,
    /** Local-only flag; not part of the serialized request. */
    @Transient
    val thinkingResolved: Boolean = false,
    val parallelGroupId: String? = null,
    val taskName: String = "chat",
    val agentMode: Boolean = false,
    val metadatas: ChatCompletionMetadatas,
    val references: List<ChatReferencePayload> = emptyList(),
    val entity: ChatCompletionEntity = ChatCompletionEntity(),
    val slashSkillIds: List<String>? = null,
    val slashSkillRefs: List<com.bravador.ai.chat.skills.SkillReference>? = null,
    val retryParallelMessageId: String? = null,
)
