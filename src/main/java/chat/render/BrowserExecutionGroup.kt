/*
 * Describes one chat-list row for a grouped browser-use timeline entry, carrying the message
 * descriptor, the block, its display entry, and flags for node drawing, animation, connectors to
 * neighbouring execution entries and top spacing.
 */
package chat.render

import com.bravador.ai.chat.ChatBrowserUseBlock
import com.bravador.ai.chat.ChatBrowserUseTimelineDisplayEntry
import com.bravador.ai.chat.ChatMessage

internal data class BrowserExecutionGroup(
    val descriptor: ChatMessageRenderDescriptor,
    val block: ChatBrowserUseBlock,
    val displayEntry: ChatBrowserUseTimelineDisplayEntry,
    val showsNode: Boolean,
    val isAnimated: Boolean,
    val connectsToPreviousExecutionEntry: Boolean,
    val connectsToNextExecutionEntry: Boolean,
    val topSpacingDp: Int,
) : ChatListEntry {
    override fun getMessage(): ChatMessage = descriptor.message
    override fun getBaseKey(): String = descriptor.messageKey
    /**
     * Unique only while the display entry's key is unique within one block of one message.
     */
    override fun getKey(): String = "$baseKey:browser:${block.chatId}:group:${displayEntry.key}"
    /**
     * Every group row shares this one fixed content type, whatever its display entry holds.
     */
    override fun getContentType(): String = "assistant-browser-step:sandbox-group"
}
