package chat.render

import com.bravador.ai.chat.ChatBrowserUseBlock
import com.bravador.ai.chat.ChatBrowserUseTimelineDisplayEntry
import com.bravador.ai.chat.ChatMessage

/**
 * One timeline display entry of a browser-use block; the "group" key segment keeps its key apart
 * from step, final and header entries of the same block.
 */
data class BrowserExecutionGroup(
    val descriptor: ChatMessageRenderDescriptor,
    val block: ChatBrowserUseBlock,
    val displayEntry: ChatBrowserUseTimelineDisplayEntry,
    val showsNode: Boolean,
    val isAnimated: Boolean,
    val connectsToPreviousExecutionEntry: Boolean,
    val connectsToNextExecutionEntry: Boolean,
    val topSpacingDp: Int,
) : ChatListEntry {
    override val group: ChatMessage = descriptor.message
    override val sessionId: String = descriptor.messageKey
    /**
     * Unique only while entryId is unique within one block of one message.
     */
    override val key: String = "$sessionId:browser:${block.chatId}:group:${displayEntry.entryId}"
    override val contentType: String = "assistant-browser-step:sandbox-group"
}
