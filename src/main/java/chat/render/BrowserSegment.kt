/*
 * Places one body segment of a browser-use block in the chat list, together with its placement and
 * a top spacing in dp.
 */
package chat.render

import com.bravador.ai.chat.ChatBrowserUseBlock
import com.bravador.ai.chat.ChatMessage
import com.bravador.ai.chat.ChatMessageBodySegment
import com.bravador.ai.chat.rendering.model.ChatBrowserSegmentPlacement

data class BrowserSegment(
    val descriptor: ChatMessageRenderDescriptor,
    val block: ChatBrowserUseBlock,
    val segment: ChatMessageBodySegment,
    val placement: ChatBrowserSegmentPlacement,
    val topSpacingDp: Int,
) : ChatListEntry {
    /**
     * The placement name is part of the key, so one segment id under two placements yields two
     * different keys, while the base key stays the message key.
     */
    override fun getKey(): String = "${descriptor.messageKey}:browser:${block.chatId}:${placement.name}:${segment.id}"
    override fun getContentType(): String = "assistant-browser-segment"
    override fun getBaseKey(): String = descriptor.messageKey
    override fun getMessage(): ChatMessage = descriptor.message
}
