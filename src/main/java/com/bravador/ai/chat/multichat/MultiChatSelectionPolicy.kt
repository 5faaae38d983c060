/*
 * Chooses, limits and toggles the set of models in a group chat, and builds the invite notice for
 * that set. Every comparison goes through normalizeModelKey, so names that differ only in case, in
 * surrounding whitespace or by being a default alias count as one model. toggleModel first passes
 * the current selection through suggestedModels, which drops duplicates and names that match no
 * available model and caps the list at five. It then adds or removes the tapped name.
 * pickSuggestedModels supplies a starting pair only when onboarding is pending and no valid
 * selection survives.
 */
package com.bravador.ai.chat.multichat

import com.bravador.ai.chat.ModelInfo

internal object MultiChatSelectionPolicy {
    fun isSelectionCountValid(selectedModels: List<String>): Boolean {
        // The range is inclusive: a single model or six models is invalid, and five is the same
        // cap that suggestedModels and toggleModel apply.
        return selectedModels.size in 2..5
    }

    fun pickSuggestedModels(
        selectedModel: String,
        availableModels: List<ModelInfo>,
    ): List<String> {
        val distinct = distinctModels(selectedModel, availableModels)
        val names = distinct.map { it.displayName }.toMutableList()
        // When only one distinct model exists, selectedModel is appended to reach two, but the
        // dedupe below can collapse them again. For example, available ["Default"] with selected
        // "默认" gives ["Default", "默认"], and both normalize to "default", so the result is
        // ["Default"].
        if (names.size < 2) {
            names.add(selectedModel)
        }
        return dedupeModelNames(names.filter(String::isNotBlank))
            .take(2)
    }

    fun suggestedModels(
        selectedModel: String,
        inviteOnboardingPending: Boolean,
        selectedModels: List<String>,
        availableModels: List<ModelInfo>,
    ): List<String> {
        val distinct = distinctModels(selectedModel, availableModels)
        val suggestionKeys = distinct.map { normalizeModelKey(it.displayName) }.toSet()
        // Selected names survive only if their normalized key matches an available model; their
        // original order is kept.
        val bounded = dedupeModelNames(selectedModels)
            .filter { suggestionKeys.isEmpty() || normalizeModelKey(it) in suggestionKeys }
            .take(5)
        // The fallback runs only when no selected name survived the filtering.
        return bounded.ifEmpty {
            if (inviteOnboardingPending) pickSuggestedModels(selectedModel, availableModels) else emptyList()
        }
    }

    fun toggleModel(
        selectedModels: List<String>,
        modelName: String,
        availableModels: List<ModelInfo>,
        selectedModel: String,
    ): MutableList<String> {
        // Passing false here means an empty selection is not seeded with suggestions, so toggling
        // from empty yields a single-entry list.
        val next = suggestedModels(
            selectedModel = selectedModel,
            inviteOnboardingPending = false,
            selectedModels = selectedModels,
            availableModels = availableModels,
        ).toMutableList()
        val key = normalizeModelKey(modelName)
        val index = next.indexOfFirst { normalizeModelKey(it) == key }
        // Removal takes precedence: a name already present by key is removed even when the list is
        // full, and additions are ignored at five. With ["A","B","C","D","E"], toggling "f"
        // changes nothing, while toggling "a" removes "A".
        if (index >= 0) {
            next.removeAt(index)
        } else if (next.size < 5) {
            next.add(modelName)
        }
        return next
    }

    /**
     * Each name goes through displayModelName, so default aliases show the fast-mode label, and
     * names are joined with "、".
     */
    fun inviteNotice(models: MutableList<String>): String =
        "已邀请 {models} 加入群聊".replace(
            oldValue = "{models}",
            newValue = models.joinToString("、") { displayModelName(it) },
        )

    /**
     * Names are trimmed, empty ones are dropped, and the first spelling of each key wins, in input
     * order.
     */
    fun dedupeModelNames(models: List<String>): MutableList<String> {
        val seen = linkedSetOf<String>()
        return models
            .map(String::trim)
            .filter(String::isNotEmpty)
            .mapNotNull { modelName ->
                val key = normalizeModelKey(modelName)
                if (seen.add(key)) modelName else null
            }
            .toMutableList()
    }

    fun displayModelName(modelName: String): String {
        val trimmed = modelName.trim()
        return when {
            isDefaultModelName(trimmed) -> "Acme快速模式"
            trimmed.equals("Defalt", ignoreCase = true) -> "Acme快速模式"
            else -> trimmed
        }
    }

    fun normalizeModelKey(modelName: String): String {
        val trimmed = modelName.trim()
        // An empty name returns "" before the alias check, so blank names share the key "" rather
        // than "default".
        if (trimmed.isEmpty()) return ""
        return if (isDefaultModelName(trimmed)) {
            "Default".lowercase()
        } else {
            trimmed.lowercase()
        }
    }

    // Also accepts common misspellings of "Default".
    fun isDefaultModelName(modelName: String): Boolean {
        val trimmed = modelName.trim()
        return trimmed.isBlank() ||
            trimmed.equals("Default", ignoreCase = true) ||
            trimmed.equals("快速模式", ignoreCase = true) ||
            trimmed.equals("默认", ignoreCase = true) ||
            trimmed.equals("Defalut", ignoreCase = true) ||
            trimmed.contains("Defalt")
    }

    fun distinctModels(
        selectedModel: String,
        availableModels: List<ModelInfo>,
    ): List<ModelInfo> {
        // With no available models, a single entry built from selectedModel, or from "Default"
        // when it is blank, is used instead.
        val source = availableModels.ifEmpty {
            listOf(ModelInfo(displayName = selectedModel.ifBlank { "Default" }))
        }
        val seen = HashSet<String>()
        // The first model for each normalized key is kept, in input order.
        return source.filter { model -> seen.add(normalizeModelKey(model.displayName)) }
    }
}
