package chat.render

import com.bravador.ai.chat.ChatThoughtProcessBlock

data class ThoughtHeader(
    val descriptor: ChatMessageRenderDescriptor,
    val block: ChatThoughtProcessBlock,
    val expanded: Boolean,
    val waitsForContent: Boolean,
    val topSpacingDp: Int
) : ChatListEntry {
    /**
     * expansionStateId keeps headers of separate thought blocks apart. expanded is left out, so
     * toggling keeps the same key.
     */
    override val key: String = "${descriptor.messageKey}:thought:${block.expansionStateId}:header"
    override val contentType: String = "assistant-thought-header"
    override val message = descriptor.message
    override val baseKey = descriptor.messageKey
}
