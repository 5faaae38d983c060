package com.bravador.ai.chat

/**
 * Equality includes the mutable sources list, so changing it changes equals and hashCode.
 */
data class ChatImageGenerationBlock(
    val id: String,
    val message: ChatSubMessage?,
    val sources: ArrayList<ChatWebSearchSource>,
    val isInProgress: Boolean,
    val hasFailed: Boolean,
)
