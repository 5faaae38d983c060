/*
 * Describes the intro row for one sub-message of a browser-use block as a chat list entry.
 */
package chat.render

import com.bravador.ai.chat.ChatBrowserUseBlock
import com.bravador.ai.chat.ChatMessage
import com.bravador.ai.chat.ChatSubMessage

data class BrowserIntro(
    val descriptor: ChatMessageRenderDescriptor,
    val block: ChatBrowserUseBlock,
    val subMessage: ChatSubMessage,
    val topSpacingDp: Int,
) : ChatListEntry {
    /**
     * The key joins message key, block chat id and sub-message id, so each sub-message's intro
     * gets its own key while sharing the message's base key.
     */
    override fun getKey(): String = "${descriptor.messageKey}:browser:${block.chatId}:intro:${subMessage.id}"
    override fun getContentType(): String = "assistant-browser-intro"
    override fun getBaseKey(): String = descriptor.messageKey
    override fun getMessage(): ChatMessage = descriptor.message
}
