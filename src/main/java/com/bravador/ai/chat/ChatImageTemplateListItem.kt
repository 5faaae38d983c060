/*
 * Template list entry decoded with kotlinx.serialization; snake_case JSON keys map to camelCase
 * properties through SerialName, and category and generation mode go through their own
 * serializers.
 */
package com.bravador.ai.chat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only description has a default, so a missing description decodes as null, while any other absent
 * key makes decoding fail.
 */
@Serializable
data class ChatImageTemplateListItem(
    val id: Int,
    @SerialName("template_key") val templateKey: String,
    val title: String,
    val description: String? = null,
    @SerialName("cover_url") val coverUrl: String,
    @Serializable(with = ChatImageTemplateCategory.Serializer::class) val category: ChatImageTemplateCategory,
    @Serializable(with = ChatImageTemplateGenerationMode.Serializer::class) @SerialName("generation_mode") val generationMode: ChatImageTemplateGenerationMode,
    @SerialName("is_featured") val isFeatured: Boolean,
    val locale: String,
    @SerialName("updated_at") val updatedAt: String,
)
