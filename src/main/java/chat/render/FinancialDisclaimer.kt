package chat.render

import com.bravador.ai.chat.ChatMessage

data class FinancialDisclaimer(
    val descriptor: ChatMessageRenderDescriptor,
    val topSpacingDp: Int,
) : ChatListEntry {
    /**
     * The suffix is fixed, so each message key yields one disclaimer key.
     */
    override val key: String = "${descriptor.messageKey}:financial-disclaimer"
    override val contentType: String = "assistant-financial-disclaimer"
    override val baseKey: String = descriptor.messageKey
    override val chatMessage: ChatMessage = descriptor.message
}
