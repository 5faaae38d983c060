/*
 * Describes a chat-list row for one execution step of a browser-use block, with the step's icon
 * kind, its timeline node and connector flags, and the top spacing the row needs.
 */
package chat.render

import com.bravador.ai.chat.ChatBrowserUseBlock
import com.bravador.ai.chat.ChatBrowserUseExecutionStepItem
import com.bravador.ai.chat.ChatMessage
import com.bravador.ai.chat.ChatThoughtProcessStepKind

/**
 * One execution step item of a browser-use block (internal, as the chat item it carries).
 */
internal data class BrowserExecutionStep(
    val descriptor: ChatMessageRenderDescriptor,
    val block: ChatBrowserUseBlock,
    val item: ChatBrowserUseExecutionStepItem,
    val iconKind: ChatThoughtProcessStepKind,
    val showsNode: Boolean,
    val isAnimated: Boolean,
    val connectsToPreviousExecutionEntry: Boolean,
    val connectsToNextExecutionEntry: Boolean,
    val topSpacingDp: Int,
) : ChatListEntry {
    override fun getMessage(): ChatMessage = descriptor.message
    override fun getBaseKey(): String = descriptor.messageKey
    /**
     * The key joins the message key, the block chat id and the item id, so two items with the same
     * id in one block would collide.
     */
    override fun getKey(): String = "$baseKey:browser:${block.chatId}:step:${item.itemId}"
    override fun getContentType(): String = "assistant-browser-step:${item.kind.name}"
}
