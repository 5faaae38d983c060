/*
 * Wraps the shopping recommendations of one browser-use block as a single chat list entry tied to
 * its message descriptor.
 */
package chat.render

import com.bravador.ai.chat.ChatBrowserUseBlock
import com.bravador.ai.chat.ChatMessage
import com.bravador.ai.shopping.ShoppingRecommendation

/**
 * The shopping recommendations of a browser-use turn (ShoppingRecommendationParser.recommendationsForTurn).
 */
data class BrowserRecommendations(
    val descriptor: ChatMessageRenderDescriptor,
    val block: ChatBrowserUseBlock,
    val recommendations: List<ShoppingRecommendation>,
) : ChatListEntry {
    /**
     * The key has no per-recommendation part, so all recommendations of one block share one entry
     * key; base key and message come from the descriptor like the other entries.
     */
    override fun getKey(): String = "${descriptor.messageKey}:browser:${block.chatId}:recommendations"
    override fun getContentType(): String = "assistant-browser-recommendations"
    override fun getBaseKey(): String = descriptor.messageKey
    override fun getMessage(): ChatMessage = descriptor.message
}
