package com.bravador.ai.chat.rendering.ui

import com.bravador.ai.chat.ChatMessage
import com.bravador.ai.chat.ModelSelection

/**
 * Turns one message's list callbacks into a single (Any?) -> Any? function. kind chooses the
 * callback and value is cast to that callback's argument type. Kinds 1 and 4 both regenerate. Any
 * kind outside 0..9 returns agentConfirmationEnabled.
 */
class MultiModelCallbackDispatcher(
    private val callbacks: ChatMessageListEntryCallbacks,
    private val entry: ChatMessage,
    private val kind: Int,
) : (Any?) -> Any? {
    /**
     * A value of the wrong type, or null where a non-null String is needed, makes the cast throw.
     */
    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> callbacks.onSelectModelForRegenerate(
            entry,
            value as ModelSelection,
        )
        1 -> callbacks.onRegenerate(
            entry,
            value as String?,
        )
        2 -> callbacks.onSelectParallelContext(
            entry,
            value as String,
        )
        3 -> callbacks.onRetryParallelBranch(
            entry,
            value as String,
        )
        4 -> callbacks.onRegenerate(
            entry,
            value as String?,
        )
        // Copy is gated on canPerformMessageAction, and Unit is returned either way.
        5 -> {
            val text = value as String
            if (callbacks.canPerformMessageAction(entry)) {
                callbacks.onCopy(text)
            }
        }
        6 -> callbacks.parallelActionsEnabled(entry)
        7 -> callbacks.onConfirmAgentHandoff(entry.id)
        8 -> callbacks.onContinueAgentHandoffInChat(entry.id)
        9 -> callbacks.onFork(entry)
        else -> callbacks.agentConfirmationEnabled(entry)
    }
}
