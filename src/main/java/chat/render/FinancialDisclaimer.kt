/*
 * Adds a financial disclaimer row for one assistant message to the chat list.
 */
package chat.render

import com.bravador.ai.chat.ChatMessage

data class FinancialDisclaimer(
    val descriptor: ChatMessageRenderDescriptor,
    val topSpacingDp: Int,
) : ChatListEntry {
    /**
     * The key is the message key plus a fixed suffix, so each message maps to one disclaimer key.
     */
    override fun getKey(): String = "${descriptor.messageKey}:financial-disclaimer"
    override fun getContentType(): String = "assistant-financial-disclaimer"
    override fun getBaseKey(): String = descriptor.messageKey
    override fun getMessage(): ChatMessage = descriptor.message
}
