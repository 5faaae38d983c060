package chat.render

import com.bravador.ai.chat.ChatMessage

data class MessageSpacing(
    val upper: ChatMessage,
    val lower: ChatMessage,
    val upperMessageKey: String,
    val lowerMessageKey: String
) : ChatListEntry {
    /**
     * Built from both neighbours' keys, so each adjacent pair gets its own spacer.
     */
    override val key: String = "spacing:$upperMessageKey:$lowerMessageKey"
    override val contentType: String = "spacing"
    /**
     * A spacer sits between two messages, so it reports no single message or base key.
     */
    override val message: ChatMessage? = null
    override val baseKey: String? = null
}
