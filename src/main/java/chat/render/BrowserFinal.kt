/*
 * Describes the chat-list row that shows a final sub-message of a browser-use block, along with
 * its top spacing.
 */
package chat.render

import com.bravador.ai.chat.ChatBrowserUseBlock
import com.bravador.ai.chat.ChatMessage
import com.bravador.ai.chat.ChatSubMessage

data class BrowserFinal(
    val descriptor: ChatMessageRenderDescriptor,
    val block: ChatBrowserUseBlock,
    val subMessage: ChatSubMessage,
    val topSpacingDp: Int,
) : ChatListEntry {
    override fun getMessage(): ChatMessage = descriptor.message
    override fun getBaseKey(): String = descriptor.messageKey
    /**
     * The key ends with the sub-message id, so each final sub-message of a block gets its own row.
     */
    override fun getKey(): String = "$baseKey:browser:${block.chatId}:final:${subMessage.id}"
    override fun getContentType(): String = "assistant-browser-final"
}
