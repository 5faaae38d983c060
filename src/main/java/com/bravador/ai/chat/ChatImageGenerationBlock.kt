package com.bravador.ai.chat

/**
 * Built by ChatImageExtractor.buildChatItem; equality includes the images list.
 */
internal data class ChatImageGenerationBlock(
    val id: String,
    val subMessage: ChatSubMessage?,
    val images: List<ChatImageGenerationSource>,
    val inProgress: Boolean,
    val failed: Boolean,
)
