/*
 * Settles chat state after a run stops. Mode 0 copies a ChatUiState, storing suppressStatus and
 * passing its messages to owner.transformPendingAssistants along with a mode 1 instance. Mode 1
 * rewrites one message: thinking, streaming and tool-calling sub-messages become Finished. Which
 * messages receive the mode 1 rewrite is decided by transformPendingAssistants.
 */
package com.bravador.ai.chat

internal class MessageTransformLambda(val owner: ChatController, val suppressStatus: Boolean, val mode: Int) : Function1<Any, Any> {
    override fun invoke(value: Any): Any {
    when (mode) {
        0 -> {
            val current = value as ChatUiState
            return current.copy(
                messages = owner.transformPendingAssistants(current.messages, MessageTransformLambda(owner, suppressStatus, 1)),
                suppressStatus = suppressStatus
            )
        }
        else -> {
            val message = value as ChatMessage
            // When a message has nothing renderable, its text and error sub-messages are marked
            // terminal, unless status display is suppressed.
            val applyContentFailure = message.hasNoRenderableContent && !suppressStatus
            // In-progress sub-messages are settled as finished.
            return message.copy(
                subMessages = message.subMessages.map { sub ->
                        sub.copy(
                            status = when (sub.status) {
                                ChatMessageStatus.Thinking,
                                ChatMessageStatus.Streaming,
                                ChatMessageStatus.ToolCalling -> ChatMessageStatus.Finished
                                else -> sub.status
                            },
                            isParallelBranchTerminal = sub.isParallelBranchTerminal || applyContentFailure && (sub.type == ChatSubMessageType.Text || sub.type == ChatSubMessageType.Error)
                        )
                    }
            ,
                suppressStatus = suppressStatus
            )
        }
    }
    }

    }
