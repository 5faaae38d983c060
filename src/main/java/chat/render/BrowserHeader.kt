package chat.render

import com.bravador.ai.chat.ChatBrowserUseBlock
import com.bravador.ai.chat.ChatMessage

data class BrowserHeader(
    val descriptor: ChatMessageRenderDescriptor,
    val block: ChatBrowserUseBlock,
    val expanded: Boolean,
    val topSpacingDp: Int,
) : ChatListEntry {
    override val group: ChatMessage = descriptor.message
    override val sessionId: String = descriptor.messageKey
    /**
     * No item id, so each block of a message yields at most one header.
     */
    override val key: String = "$sessionId:browser:${block.chatId}:header"
    override val contentType: String = "assistant-browser-header"
}
