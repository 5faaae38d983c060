package chat.render

import com.bravador.ai.chat.ChatBrowserUseBlock
import com.bravador.ai.chat.ChatMessage
import com.bravador.ai.chat.ChatSubMessage

/**
 * Final sub-message of a browser-use block.
 */
data class BrowserFinal(
    val descriptor: ChatMessageRenderDescriptor,
    val block: ChatBrowserUseBlock,
    val message: ChatSubMessage,
    val topSpacingDp: Int,
) : ChatListEntry {
    override val group: ChatMessage = descriptor.message
    override val sessionId: String = descriptor.messageKey
    /**
     * Each sub-message id gives its own entry, so one block may yield several finals.
     */
    override val key: String = "$sessionId:browser:${block.chatId}:final:${message.id}"
    override val contentType: String = "assistant-browser-final"
}
