/*
 * A callback whose kind selects one of three transforms over chat state. Kind 0 runs the kind-2
 * form of this class over each pending assistant message and clears the generating flag, streaming
 * id and active task id. Kind 1 rewrites pending assistants with ChatSemanticsLambda(sessionId, 3)
 * and keeps every other field. The remaining kinds receive a single ChatMessage: sub-messages
 * still in progress are finished, and an Error sub-message whose content is sessionId is appended.
 */
package com.bravador.ai.chat

import navigation.ValueCallback2

// Kinds 0 and 1 update the chat state; any other kind closes an assistant message with an error entry.
class ChatStateTransform(
    @JvmField val repository: ChatController,
    @JvmField val sessionId: String,
    @JvmField val kind: Int,
) : ValueCallback2 {
    /**
     * The kind decides the expected input type. Kinds 0 and 1 cast value to ChatState and the
     * others cast it to ChatMessage, so a mismatch throws ClassCastException.
     */
    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> {
            val state = value as ChatState
            state.copy(
                messages = repository.transformPendingAssistants(state.messages, ChatStateTransform(repository, sessionId, 2)),
                isGenerating = false,
                streamingMessageId = null,
                activeTaskId = null,
            )
        }
        1 -> {
            val state = value as ChatState
            state.copy(
                messages = repository.transformPendingAssistants(state.messages, ChatSemanticsLambda(sessionId, 3))
            )
        }
        else -> {
            val message = value as ChatMessage
            // This is computed from the message as received, before any sub-message status is
            // changed below.
            val allowReplyFallback = ChatMessageUtils.hasNoRenderableContent(message)
            val subMessages = message.subMessages.map { subMessage ->
                val withStatus = when (subMessage.status) {
                    ChatMessageStatus.Thinking, ChatMessageStatus.Streaming -> subMessage.copy(status = ChatMessageStatus.Finished)
                    // A sub-message still calling a tool becomes ToolFinished only if its type is
                    // Tool; any other type becomes Finished.
                    ChatMessageStatus.ToolCalling -> subMessage.copy(
                        status = if (subMessage.type == ChatSubMessageType.Tool) {
                            ChatMessageStatus.ToolFinished
                        } else {
                            ChatMessageStatus.Finished
                        }
                    )
                    // Statuses that are already settled stay as they are. Because the when is used
                    // as an expression, a new status value needs its own branch here.
                    ChatMessageStatus.Finished,
                    ChatMessageStatus.ToolFinished,
                    ChatMessageStatus.Risky,
                    ChatMessageStatus.Error,
                    ChatMessageStatus.Cancelled,
                    ChatMessageStatus.Incomplete -> subMessage
                }
                // An existing true flag is kept. Otherwise the flag is set only for Text and Error
                // sub-messages, and only when the message had no renderable content. For example,
                // a Tool sub-message keeps false.
                withStatus.copy(
                    isParallelBranchTerminal = withStatus.isParallelBranchTerminal || (
                        allowReplyFallback && (
                            withStatus.type == ChatSubMessageType.Text ||
                                withStatus.type == ChatSubMessageType.Error
                            )
                        )
                )
            }
            // The appended id is built from System.nanoTime, so each call gets its own id, and
            // streaming is switched off.
            message.copy(
                subMessages = subMessages + ChatSubMessage(
                    id = "error_${System.nanoTime()}",
                    type = ChatSubMessageType.Error,
                    content = sessionId,
                    status = ChatMessageStatus.Error,
                ),
                isStreaming = false,
            )
        }
    }
}
