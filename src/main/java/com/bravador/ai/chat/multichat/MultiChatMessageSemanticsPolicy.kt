/*
 * Holds stateless rules for reading multi-model chat messages: choosing a display title, filling
 * in missing model selections on user turns from their replies, and deciding whether a parallel
 * sub-message counts as failed or selected. chatTitle looks up the session's history title and
 * passes both titles to resolveTitle, or to multiModelTitle in multi-model mode. Both rely on
 * isCustomTitle to tell a real title from a blank one or the "新对话" placeholder. A model selection
 * counts as valid only when it holds 2 to 5 entries.
 */
package com.bravador.ai.chat.multichat

import com.bravador.ai.chat.ChatMessageRole
import com.bravador.ai.chat.ChatMessageStatus
import com.bravador.ai.chat.ChatMode
import com.bravador.ai.chat.ChatSubMessageType
import com.bravador.ai.chat.ChatMessage
import com.bravador.ai.chat.ChatMessageFilter
import com.bravador.ai.chat.ChatState
import com.bravador.ai.chat.ChatSubMessage
import com.bravador.ai.chat.ThinkTagStripper

object MultiChatMessageSemanticsPolicy {
    fun chatTitle(state: ChatState): String {
        val currentTitle = state.title
        val sessionId = state.sessionId?.takeIf { it.isNotBlank() }
        // Null when sessionId is missing or blank, or when no history session has that id.
        val historyTitle = sessionId
            ?.let { targetSessionId ->
                state.history.sessions.firstOrNull { it.id == targetSessionId }?.title
            }
        return if (state.mode == ChatMode.MultiModel) {
            multiModelTitle(state.selectedModels.size, currentTitle, historyTitle)
        } else {
            resolveTitle(currentTitle, historyTitle)
        }
    }

    fun multiModelTitle(modelCount: Int, currentTitle: String, historyTitle: String?): String {
        val resolved = resolveTitle(currentTitle, historyTitle)
        // Example: titles "" and null resolve to "新对话", which is not custom, so with 3 selected
        // models the result is "Bravador 群聊（3）"; a negative count is shown as 0.
        return if (isCustomTitle(resolved)) {
            resolved
        } else {
            "Bravador 群聊（{count}）".replace("{count}", modelCount.coerceAtLeast(0).toString())
        }
    }

    fun resolveTitle(currentTitle: String, historyTitle: String?): String {
        val current = currentTitle.trim()
        val fallback = historyTitle.orEmpty().trim()
        // A custom current title beats a custom history title. The third and fourth branches can
        // only return "新对话", because any other non-blank trimmed text is already custom.
        return when {
            isCustomTitle(current) -> current
            isCustomTitle(fallback) -> fallback
            current.isNotBlank() -> current
            fallback.isNotBlank() -> fallback
            else -> "新对话"
        }
    }

    fun isCustomTitle(title: String): Boolean {
        val value = title.trim()
        return value.isNotBlank() && value != "新对话"
    }

    fun restoringUserSelectionsFromParallelReplies(
        messages: List<ChatMessage>,
        fallbackSelectedModels: List<String>,
    ): List<ChatMessage> {
        // An out-of-range fallback becomes an empty list, which turns off the fallback branch
        // below.
        val fallbackSelection = fallbackSelectedModels
            .takeIf { it.size in 2..5 }
            .orEmpty()
        // Maps each assistant reply's trimmed parentId to a selection: its own selectedModels if
        // it has 2 to 5, otherwise the fallback, but only for a completed reply. When several
        // replies share a parent, toMap keeps the last one.
        val assistantSelections = messages
            .asSequence()
            .filter { it.role == ChatMessageRole.Assistant }
            .mapNotNull { message ->
                val parentId = message.parentId?.trim().orEmpty()
                if (parentId.isEmpty()) return@mapNotNull null
                val explicitSelection = message.selectedModels
                    .takeIf { it.size in 2..5 }
                val selection = when {
                    explicitSelection != null -> explicitSelection
                    fallbackSelection.isNotEmpty() && ChatMessageFilter.isCompletedAssistantReply(message) -> {
                        fallbackSelection
                    }
                    else -> null
                }
                selection?.let { parentId to it }
            }
            .toMap()
        if (assistantSelections.isEmpty()) return messages

        var changed = false
        val restored = messages.map { message ->
            if (message.role != ChatMessageRole.User) {
                return@map message
            }
            if (message.selectedModels.size in 2..5) {
                return@map message
            }

            // The user message's id, localId and stableListKey are tried in that order, and the
            // first non-blank key with an entry wins.
            val selectedModels = sequenceOf(
                message.id,
                message.localId,
                message.stableListKey,
            )
                .filterNotNull()
                .filter { it.isNotBlank() }
                .mapNotNull { assistantSelections[it] }
                .firstOrNull()
                ?: return@map message

            changed = true
            message.copy(
                selectedModels = selectedModels,
                modelName = message.modelName ?: selectedModels.lastOrNull()?.toString(),
            )
        }
        // The original list instance is returned when no user message was filled in.
        return if (changed) restored else messages
    }

    fun hasFailedSubMessage(subMessages: List<ChatSubMessage>): Boolean {
        // dropFailedSubMessages removes errored non-tool entries whenever a visible text reply
        // exists. So this is true only when no such reply exists and some non-tool sub-message is
        // in Error.
        return dropFailedSubMessages(subMessages).any {
            it.status == ChatMessageStatus.Error && it.type != ChatSubMessageType.Tool
        }
    }

    fun dropFailedSubMessages(subMessages: List<ChatSubMessage>): List<ChatSubMessage> {
        // A text sub-message whose content is only think tags is empty after stripping, so it does
        // not count as a visible reply.
        val hasVisibleReply = subMessages.any { subMessage ->
            subMessage.type == ChatSubMessageType.Text &&
                subMessage.status != ChatMessageStatus.Error &&
                ThinkTagStripper.stripThinkTags(subMessage.content).trim().isNotEmpty()
        }
        return if (!hasVisibleReply) {
            subMessages
        } else {
            subMessages.filterNot {
                it.status == ChatMessageStatus.Error && it.type != ChatSubMessageType.Tool
            }
        }
    }

    /**
     * Checks in order of precedence: the selected parallel message id, then the chain id, then the
     * model name. The name is compared without case and after trimming, and this branch ignores
     * subMessages. With none of these set, it falls back to any sub-message flagged isSelected.
     */
    fun hasMatchingSubMessage(message: ChatMessage, modelName: String, subMessages: List<ChatSubMessage>): Boolean {
        val messageId = message.selectedParallelMessageId?.trim()?.takeIf { it.isNotEmpty() }
        if (messageId != null) {
            return subMessages.any { it.id == messageId }
        }
        val chainId = message.selectedParallelChainId?.trim()?.takeIf { it.isNotEmpty() }
        if (chainId != null) {
            return subMessages.any { it.parallelChainId == chainId }
        }
        val selectedModelName = message.selectedParallelModelName?.trim()?.takeIf { it.isNotEmpty() }
        if (selectedModelName != null) {
            return selectedModelName.equals(modelName.trim(), ignoreCase = true)
        }
        return subMessages.any { it.isSelected }
    }
}
