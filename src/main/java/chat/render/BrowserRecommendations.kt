package chat.render

import com.bravador.ai.chat.ChatBrowserUseBlock
import com.bravador.ai.chat.ChatMessage

data class BrowserRecommendations(
    val descriptor: ChatMessageRenderDescriptor,
    val block: ChatBrowserUseBlock,
    val recommendations: List<ChatUserRecommendation>,
) : ChatListEntry {
    /**
     * No per-item id in the key, so one block has only one recommendations entry per message.
     */
    override val key: String = "${descriptor.messageKey}:browser:${block.chatId}:recommendations"
    override val contentType: String = "assistant-browser-recommendations"
    override val baseKey: String = descriptor.messageKey
    override val chatMessage: ChatMessage = descriptor.message
}
