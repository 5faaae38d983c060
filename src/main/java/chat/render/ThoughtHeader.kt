/*
 * A list entry heading an assistant thought-process block, with its expanded and waiting state.
 */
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
     * The block's expansion state id makes keys differ between thought blocks of one message.
     */
    override fun getKey(): String = "${descriptor.messageKey}:thought:${block.expansionStateId}:header"
    override fun getContentType(): String = "assistant-thought-header"
    override fun getMessage() = descriptor.message
    override fun getBaseKey() = descriptor.messageKey
}
