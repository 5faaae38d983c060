/*
 * A list entry for the gap between two adjacent messages, keyed by both message keys.
 */
package chat.render

import com.bravador.ai.chat.ChatMessage

data class MessageSpacing(
    val upper: ChatMessage,
    val lower: ChatMessage,
    val upperMessageKey: String,
    val lowerMessageKey: String
) : ChatListEntry {
    override fun getKey(): String = "spacing:$upperMessageKey:$lowerMessageKey"
    override fun getContentType(): String = "spacing"
    /**
     * Neither message is reported, since the gap belongs to a pair.
     */
    override fun getMessage(): ChatMessage? = null
    override fun getBaseKey(): String? = null
}
