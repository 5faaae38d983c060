/*
 * Rewrites a chat message for display while images are suppressed. It sanitizes the text fields,
 * drops references whose preview kind is Image, and blanks image-generation and widget
 * sub-messages into empty text. When the flag is false the message is returned untouched.
 */
package com.bravador.ai.chat.rendering.data

import com.bravador.ai.chat.ChatMarkdownSanitizer
import com.bravador.ai.chat.ChatMessage
import com.bravador.ai.chat.ChatMessageStatus
import com.bravador.ai.chat.ChatMessageStatusUtils
import com.bravador.ai.chat.ChatReferencePreviewKind
import com.bravador.ai.chat.ChatSubMessage
import com.bravador.ai.chat.ChatSubMessageType
import com.bravador.ai.chat.ToolStatusMatcher

private data object DisplayMessage : (ChatMessage, Boolean) -> ChatMessage {
    override fun invoke(
        p1: ChatMessage,
        p2: Boolean,
    ): ChatMessage {
        val message = p1
        val suppress = p2
        if (!suppress) return message
        val content = ChatMarkdownSanitizer.sanitize(message.content)
        // A pure-image message is one whose content became blank only through sanitizing; content
        // that was already blank does not count.
        val isPureImage = content.isBlank() && message.content != content
        val subMessages =
            message.subMessages.map { subMessage ->
                // Image generation and widget output are blanked while images are suppressed.
                if (
                    subMessage.toolName == "image_generate" ||
                    ToolStatusMatcher.isShowWidgetToolName(subMessage.toolName)
                ) {
                    // The copy keeps the sub-message's id and status. Clearing toolName stops it
                    // from matching the image or widget checks again.
                    subMessage.copy(
                        type = ChatSubMessageType.Text,
                        content = "",
                        reasoningContent = "",
                        toolName = null,
                        searchResults = emptyList(),
                        references = emptyList(),
                    )
                } else {
                    subMessage.copy(
                        content = ChatMarkdownSanitizer.sanitize(subMessage.content),
                        reasoningContent =
                            ChatMarkdownSanitizer.sanitize(
                                subMessage.reasoningContent,
                            ),
                        searchResults =
                            subMessage.searchResults.map { result ->
                                result.copy(snippet = ChatMarkdownSanitizer.sanitize(result.snippet))
                            },
                        references =
                            subMessage.references.filterNot {
                                ChatMessageStatusUtils.referencePreviewKind(it) ==
                                    ChatReferencePreviewKind.Image
                            },
                    )
                }
            }.toMutableList()
        // A finished, empty text sub-message whose id is derived from the message id is added only
        // when there are no other sub-messages, so the message still has one.
        if (isPureImage && subMessages.isEmpty()) {
            subMessages.add(
                ChatSubMessage(
                    id = "${message.id}_suppressed_image",
                    type = ChatSubMessageType.Text,
                    status = ChatMessageStatus.Finished,
                ),
            )
        }
        return message.copy(
            content = content,
            references =
                message.references.filterNot {
                    ChatMessageStatusUtils.referencePreviewKind(it) ==
                        ChatReferencePreviewKind.Image
                },
            subMessages = subMessages,
        )
    }
}
