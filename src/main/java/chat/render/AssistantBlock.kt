/*
 * Wraps one content block of an assistant message as a chat list entry. It takes the message and
 * base key from the render descriptor, and derives a per-block key and a content type from the
 * block's kind.
 */
package chat.render

import com.bravador.ai.chat.BrowserUseBlock
import com.bravador.ai.chat.ChatMessage
import com.bravador.ai.chat.ChatMessageBlockContent
import com.bravador.ai.chat.ImageGenerationPart
import com.bravador.ai.chat.SegmentKey
import com.bravador.ai.chat.ShowWidget
import com.bravador.ai.chat.ThoughtProcess
import com.bravador.ai.chat.ToolBlock

data class AssistantBlock(
    val descriptor: ChatMessageRenderDescriptor,
    val block: ChatMessageBlockContent,
    val topSpacingDp: Int,
) : ChatListEntry {
    override fun getMessage(): ChatMessage = descriptor.message
    /**
     * Example: message key "m1" and block key "b2" give "m1:block:b2".
     */
    override fun getKey(): String = "${descriptor.messageKey}:block:${block.key}"
    /**
     * The when has no else branch, so adding a block subtype will not compile until it is mapped
     * here.
     */
    override fun getContentType(): String =
        when (block) {
            is SegmentKey -> "assistant-plain-text"
            is ThoughtProcess -> "assistant-thought-process"
            is ImageGenerationPart -> "assistant-special-image"
            is BrowserUseBlock -> "assistant-browser"
            is ToolBlock -> "assistant-special-artifact"
            is ShowWidget -> "assistant-special-widget"
        }
    override fun getBaseKey(): String = descriptor.messageKey
}
