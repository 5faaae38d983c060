/*
 * Puts the suggested model list from MultiChatSelectionPolicy into resultState, based on the
 * selected model, the current selection and the available models with custom off, then sets
 * busyState to true.
 */
package com.bravador.ai.chat.multichat

import androidx.compose.runtime.MutableState

// Kotlin class for lambda
class ModelListUpdater(
    private val availableModels: List<String>,
    private val selectedModel: String,
    private val selectedModelsState: MutableState<List<String>>,
    private val resultState: MutableState<List<String>?>,
    private val busyState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        resultState.value = com.bravador.ai.chat.multichat.MultiChatSelectionPolicy.suggestedModels(
        selected = selectedModel,
        custom = false,
        current = selectedModelsState.value,
        models = availableModels
    )
    busyState.value = true
    }
}
