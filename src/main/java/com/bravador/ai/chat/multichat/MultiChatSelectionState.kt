/*
 * Keeps the multi-model picker's Compose state (selected models, focused model, a pending thinking
 * draft and the multi-model flag) together with plain fields that MultiChatSelectionClickHandler
 * reads and advances. update stores the current model, options and flag. It recomputes the
 * selection through MultiChatSelectionPolicy and clears a focus or draft that no longer fits.
 * toggleModel applies one tap and reports the new list through onSelected. Model names are
 * compared only after MultiChatSelectionPolicy.normalizeModelKey.
 */
package com.bravador.ai.chat.multichat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.bravador.ai.chat.ChatModel
import com.bravador.ai.chat.ChatModelThinkingDraft
import com.bravador.ai.chat.ApiErrorChecks
import com.bravador.ai.analyze.AnalyzeTracker

internal class MultiChatSelectionState(initialModels: List<String>) {
    val selectedModelsState: MutableState<List<String>> = mutableStateOf(initialModels)
    val focusedModelState: MutableState<String?> = mutableStateOf(null)
    val pendingMessageState: MutableState<ChatModelThinkingDraft?> = mutableStateOf(null)
    val multiEnabledState: MutableState<Boolean> = mutableStateOf(false)

    /**
     * pendingIndex and revision are plain fields, so changing them causes no recomposition; the
     * click handler compares both against its own index.
     */
    var pendingIndex: Int? = null
    var revision: Int = 0
    var active: Boolean = true
    var options: List<ChatModel> = emptyList()
    private var currentModel: String = ""
    /**
     * Starts as null, so the first update always writes multiEnabledState. Later updates write it
     * only when the flag passed in changes, so a true set by the click handler survives updates
     * that repeat the same false flag.
     */
    private var multiEnabledFlag: Boolean? = null

    val selectedModels: List<String> get() = selectedModelsState.value

    fun isModelSelected(modelName: String): Boolean =
        selectedModels.any {
            MultiChatSelectionPolicy.normalizeModelKey(it) == MultiChatSelectionPolicy.normalizeModelKey(modelName)
        }

    val isMultiEnabled: Boolean get() = multiEnabledState.value

    fun setPendingMessage(message: ChatModelThinkingDraft?) {
        pendingMessageState.value = message
    }

    fun findOption(message: ChatModelThinkingDraft): ChatModel? {
        // Options without a thinking selection, or premium-only ones while multi-model is off, never match.
        return options.firstOrNull { option ->
            option.modelKey == message.model.modelKey &&
                option.displayName == message.model.displayName &&
                option.thinking == message.model.thinking &&
                option.thinking != null &&
                (isMultiEnabled || !ApiErrorChecks.isPremiumOnly(option))
        }
    }

    fun toggleModel(target: ChatModel, onSelected: (List<String>) -> Unit) {
        val next = MultiChatSelectionPolicy.toggleModel(
            selectedModels = selectedModels,
            modelName = target.displayName,
            availableModels = options,
            selectedModel = currentModel,
        )
        // An unchanged list skips the state write, the tracking event and onSelected.
        if (next == selectedModels) return
        selectedModelsState.value = next
        // Focus moves to the target only if it is selected after the toggle, so deselecting a
        // model clears focus.
        focusedModelState.value = target.displayName.takeIf { isModelSelected(it) }
        AnalyzeTracker.trackMultiChatFlow("model_selection", "model_panel", "success", modelCount = next.size)
        onSelected(next)
    }

    fun update(currentModel: String, options: List<ChatModel>, multiEnabled: Boolean) {
        this.options = options
        this.currentModel = currentModel
        if (multiEnabledFlag != multiEnabled) {
            multiEnabledFlag = multiEnabled
            multiEnabledState.value = multiEnabled
        }
        val currentSelection = selectedModels
        val multiModelActive = isMultiEnabled
        // The selection is recomputed from the current model and options on every update.
        var nextSelection = MultiChatSelectionPolicy.suggestedModels(currentModel, false, currentSelection, options)
        if (!multiModelActive) {
            // Without multi-model access only models that are not premium-only may stay selected.
            val allowedKeys = MultiChatSelectionPolicy.distinctModels(currentModel, options)
                .filterNot { ApiErrorChecks.isPremiumOnly(it) }
                .map { MultiChatSelectionPolicy.normalizeModelKey(it.displayName) }
                .toSet()
            nextSelection = nextSelection.filter { MultiChatSelectionPolicy.normalizeModelKey(it) in allowedKeys }
        }
        selectedModelsState.value = nextSelection
        // A focused model or pending draft that no longer matches the new selection or options is
        // cleared.
        focusedModelState.value?.let { focused ->
            if (!isModelSelected(focused)) focusedModelState.value = null
        }
        pendingMessageState.value?.let { pending ->
            if (findOption(pending) == null) setPendingMessage(null)
        }
    }
}
