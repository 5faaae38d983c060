package com.bravador.ai.chat

import kotlinx.serialization.Serializable

/**
 * A missing description in the serialized input decodes to null; every other field must be
 * present.
 */
@Serializable
data class ChatImageTemplateListItem(
    val id: Int,
    val templateKey: String,
    val title: String,
    val description: String? = null,
    val coverUrl: String,
    val category: ChatImageTemplateCategory,
    val generationMode: ChatImageTemplateGenerationMode,
    val isFeatured: Boolean,
    val locale: String,
    val updatedAt: String,
)
