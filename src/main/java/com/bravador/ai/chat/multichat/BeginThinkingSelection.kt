package com.bravador.ai.chat.multichat

import com.bravador.ai.chat.ChatModel
import com.bravador.ai.chat.ChatModelThinkingDraft
import com.bravador.ai.chat.ChatModelUtils
import com.bravador.ai.chat.ChatThinkingControl
import com.bravador.ai.chat.ThinkingLevelStore

/**
 * A draft opens only while active, with no draft already pending, for a listed model that has a
 * thinking selection.
 */
private fun MultiChatSelectionState.beginThinkingSelection(model: ChatModel) {
    if (!active || pendingMessage != null || model !in options) return
    val multiEnabled = isMultiEnabled()
    if (ChatThinkingControl.findThinkingSelection(model) == null) return
    // Premium-only models are skipped unless multi-select is enabled.
    if (!multiEnabled && ChatModelUtils.isPremiumOnly(model)) return

    ChatThinkingControl.findThinkingSelection(model)?.let { selection ->
        setPendingMessage(
            ChatModelThinkingDraft(
                model = model,
                selectedLevel = selection.findLevel(
                    ThinkingLevelStore.thinkingLevels.value[model.modelKey]
                ),
                hasSelectedLevel = false,
            ),
        )
    }
}
