/*
 * Carries the model picked in a model selection.
 */
package com.bravador.ai.chat

internal data class ChatModelSelectionResult(
    val model: ModelInfo,
)
