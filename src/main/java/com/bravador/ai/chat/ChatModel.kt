package com.bravador.ai.chat

/**
 * One model of the catalogue (GET /api/v1/model_config/models). modelKey is what a request names;
 * modelAccessType "premium_only" marks members-only models.
 */
data class ChatModel(
    val modelKey: String = "",
    val displayName: String = modelKey,
    val modelId: String = modelKey,
    val description: String = "",
    val displayMultiplier: String? = null,
    val modelAccessType: String = "",
    val provider: String = "",
    val badge: String? = null,
    val tags: List<String> = emptyList(),
    val thinking: ChatThinking? = null,
) {
    val id: String get() = modelId
    val key: String get() = modelKey
}

/** The catalogue entry under the names its callers use. */
typealias ModelInfo = ChatModel
typealias ModelOption = ChatModel
