/*
 * Opens a thinking-level picker for a model by setting a draft as the pending message, preselected
 * with the model's stored level. It does nothing unless selection is active, no draft is pending,
 * and the model is among the options.
 */
package com.bravador.ai.chat.multichat

import com.bravador.ai.chat.ChatModel
import com.bravador.ai.chat.ChatModelThinkingDraft
import com.bravador.ai.chat.ApiErrorChecks
import com.bravador.ai.chat.ThinkingLevelStore

internal fun MultiChatSelectionState.beginThinkingSelection(model: ChatModel) {
    if (!active || pendingMessageState.value != null || model !in options) return
    val multiEnabled = isMultiEnabled
    if (model.thinking == null) return
    // While multi-selection is off, premium-only models cannot open the picker.
    if (!multiEnabled && ApiErrorChecks.isPremiumOnly(model)) return

    model.thinking?.let { selection ->
        setPendingMessage(
            ChatModelThinkingDraft(
                model = model,
                level = selection.findLevel(
                    ThinkingLevelStore.thinkingLevels.value[model.modelKey]
                ),
                selectsModel = false,
            ),
        )
    }
}
