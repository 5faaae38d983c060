/*
 * Describes a browser-use block's header row, with its expanded state and top spacing.
 */
package chat.render

import com.bravador.ai.chat.ChatBrowserUseBlock
import com.bravador.ai.chat.ChatMessage

data class BrowserHeader(
    val descriptor: ChatMessageRenderDescriptor,
    val block: ChatBrowserUseBlock,
    val expanded: Boolean,
    val topSpacingDp: Int,
) : ChatListEntry {
    override fun getMessage(): ChatMessage = descriptor.message
    override fun getBaseKey(): String = descriptor.messageKey
    /**
     * There is one header per block, since the key carries only the message key and the block chat
     * id.
     */
    override fun getKey(): String = "$baseKey:browser:${block.chatId}:header"
    override fun getContentType(): String = "assistant-browser-header"
}
