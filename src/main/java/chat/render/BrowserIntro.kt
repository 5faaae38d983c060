package chat.render

import com.bravador.ai.chat.ChatBrowserUseBlock
import com.bravador.ai.chat.ChatMessage
import com.bravador.ai.chat.ChatSubMessage

data class BrowserIntro(
    val descriptor: ChatMessageRenderDescriptor,
    val block: ChatBrowserUseBlock,
    val message: ChatSubMessage,
    val topSpacingDp: Int,
) : ChatListEntry {
    /**
     * Includes the message id, so each intro sub-message of one browser block gets its own key
     * under the shared baseKey.
     */
    override val key: String = "${descriptor.messageKey}:browser:${block.chatId}:intro:${message.id}"
    override val contentType: String = "assistant-browser-intro"
    override val baseKey: String = descriptor.messageKey
    override val chatMessage: ChatMessage = descriptor.message
}
