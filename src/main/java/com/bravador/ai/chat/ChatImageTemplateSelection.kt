/*
 * Pairs a prompt with the image generation mode chosen for it.
 */
package com.bravador.ai.chat

internal data class ChatImageTemplateSelection(
    val prompt: String,
    val generationMode: ChatImageTemplateGenerationMode,
)
