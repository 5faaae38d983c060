/*
 * Wraps a whole message as a single legacy chat list entry.
 */
package chat.render

import com.bravador.ai.chat.ChatMessage

data class LegacyMessage(
    val descriptor: ChatMessageRenderDescriptor,
) : ChatListEntry {
    override fun getKey(): String = "${descriptor.messageKey}:legacy"
    /**
     * Content type is multi-model-message for multi-model replies and user-message for every other
     * descriptor.
     */
    override fun getContentType(): String = if (descriptor.isMultiModelReply) {
        "multi-model-message"
    } else {
        "user-message"
    }
    override fun getBaseKey(): String = descriptor.messageKey
    override fun getMessage(): ChatMessage = descriptor.message
}
