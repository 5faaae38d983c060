/*
 * Immutable view of the chosen model, model lists and catalog-loading flags.
 */
package com.bravador.ai.chat

data class ChatCapabilitySnapshot(
    val selectedModel: String,
    val availableModels: List<String>,
    val selectedModels: List<String>,
    val isLoadingModels: Boolean,
    val modelCatalogLoaded: Boolean,
)
