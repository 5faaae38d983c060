/*
 * Carries an image template's id, prompt and generation mode; the mode is read from the
 * generation_mode key through a custom serializer.
 */
package com.bravador.ai.chat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChatImageTemplateDetail(
    val id: Int,
    val prompt: String,
    @Serializable(with = ChatImageTemplateGenerationMode.Serializer::class) @SerialName("generation_mode") val generationMode: ChatImageTemplateGenerationMode,
)
