/*
 * Strips flagged user messages and their assistant replies from chat state, applied as a
 * ChatState-to-ChatState function. It picks the user messages that the controller's hasAnyIdInSet
 * matches against sensitiveWords and gathers their collectNonBlankFields values into one id set.
 * The history is then filtered against that set. When filterAssistant is set, it also drops the
 * draft's local assistant placeholder, may restore config.text to the composer, and sets an error
 * through nextVersion.
 */
package com.bravador.ai.chat

private const val SENSITIVE_INPUT_MESSAGE = "输入内容包含敏感词，请修改后重试"

class SensitiveWordStateReducer(
    private val filterAssistant: Boolean,
    private val chatHelper: ChatController,
    private val content: String,
    private val config: ChatSafetyConfig?,
    private val sensitiveWords: Set<String>,
    private val draft: PendingStreamMessageIds?,
) : Function1<ChatState, ChatState> {

    override fun invoke(currentState: ChatState): ChatState {
        var newInputState = currentState.input
        val originalMessages = currentState.messages

        val sensitiveUserMessages = originalMessages.filter { msg ->
            msg.role == com.bravador.ai.chat.ChatMessageRole.User &&
                    chatHelper.hasAnyIdInSet(msg, sensitiveWords)
        }

        // With filterAssistant set, the reducer continues even with nothing flagged, so the
        // placeholder is still removed and the error is still set.
        if (!filterAssistant && sensitiveUserMessages.isEmpty()) return currentState

        val idsToRemove = sensitiveUserMessages
            .flatMap { chatHelper.collectNonBlankFields(it) }
            .toSet()

        // Drops the flagged user messages and the assistant replies that belong to them.
        val cleansedHistory = originalMessages.filter { msg ->
            when (msg.role) {
                com.bravador.ai.chat.ChatMessageRole.User -> !chatHelper.hasAnyIdInSet(msg, idsToRemove)

                com.bravador.ai.chat.ChatMessageRole.Assistant -> {
                    val isLinkedToDeletedUser  = msg.parentId in idsToRemove
                    val isWorkflowPlaceholder = filterAssistant && msg.id == draft?.localAssistantId

                    !(isLinkedToDeletedUser  || isWorkflowPlaceholder)
                }

                else -> true
            }
        }

        if (!filterAssistant) {
            return currentState.copy(messages = cleansedHistory)
        }

        // Puts the rejected text back into an empty composer when nothing is being edited.
        if (chatHelper.isCurrentConversation(content) && config != null && config.restoreToComposer &&
            newInputState.text.isEmpty() && currentState.editingMessage == null
        ) {
            // The restored text comes from config, not from content, which only selects the
            // conversation.
            newInputState = newInputState.copy(text = config.text)
        }

        return currentState.copy(
            messages = cleansedHistory,
            input = newInputState,
            error = chatHelper.nextVersion(currentState, SENSITIVE_INPUT_MESSAGE)
        )
    }
}
