/*
 * Handles the outcome of a tap on a model row in the multi-model picker. It acts only when its
 * index matches the shared state's pendingIndex and revision, and it clears pendingIndex once the
 * index matches. A null flag drops the request. With the flag false, a premium-only model triggers
 * onBlocked; with it true, multi-model mode is switched on before state.toggleModel runs.
 */
package com.bravador.ai.chat.multichat

import com.bravador.ai.chat.ChatModel
import com.bravador.ai.chat.ApiErrorChecks

internal class MultiChatSelectionClickHandler(
    private val state: MultiChatSelectionState,
    private val index: Int,
    private val onSelected: (List<String>) -> Unit,
    private val onBlocked: () -> Unit,
    private val model: ChatModel,
) : (Boolean?) -> Unit {
    override fun invoke(multiEnabled: Boolean?) {
        if (state.pendingIndex != index) {
            return
        }
        state.pendingIndex = null
        if (!state.active || state.revision != index || multiEnabled == null) {
            return
        }
        state.revision += 1
        val currentModel = state.options.firstOrNull {
            it.displayName == model.displayName && it.modelKey == model.modelKey
        } ?: return
        val selectedCount = state.selectedModels.size
        // A selected model can always be toggled off, but a new one is added only while fewer than
        // 5 are selected.
        val canMutate = state.isModelSelected(currentModel.displayName) || selectedCount < 5
        if (!canMutate) return
        if (!multiEnabled && ApiErrorChecks.isPremiumOnly(currentModel)) {
            onBlocked()
            return
        }
        if (multiEnabled) {
            state.multiEnabledState.value = true
        }
        state.toggleModel(currentModel, onSelected)
    }
}
