package chat.render

import com.bravador.ai.chat.ChatMessage

data class LegacyMessage(
    val descriptor: ChatMessageRenderDescriptor,
) : ChatListEntry {
    override val key: String = "${descriptor.messageKey}:legacy"
    /**
     * The key ignores isMultiModelReply. Only contentType separates multi-model replies from other
     * messages.
     */
    override val contentType: String = if (descriptor.isMultiModelReply) {
        "multi-model-message"
    } else {
        "user-message"
    }
    override val baseKey: String = descriptor.messageKey
    override val chatMessage: ChatMessage = descriptor.message
}
