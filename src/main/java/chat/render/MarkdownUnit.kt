package chat.render

import com.bravador.ai.chat.ChatMessage
import com.bravador.ai.chat.rendering.model.ChatMarkdownColorRole

data class MarkdownUnit(
    override val descriptor: ChatMessageRenderDescriptor,
    override val source: ChatMarkdownSourceDescriptor,
    override val plan: ChatMarkdownRenderPlan,
    override val unit: LayoutUnit,
    val colorRole: ChatMarkdownColorRole,
    val topSpacingDp: Int
) : MessageListEntry {
    /**
     * Prefixed with the owner key so units with the same id in different messages keep distinct
     * list keys.
     */
    override fun getKey(): String = "${source.ownerKey}:${unit.unitId}"
    /**
     * Chunks carrying the stream-tail id share the tail's content type. Because this when has no
     * else, a new LayoutUnit subtype must be added here.
     */
    override fun getContentType(): String = when (unit) {
        is AstChunk -> if (unit.unitId == "stream-tail") "assistant-streaming-tail" else "assistant-markdown"
        is TableChunk -> if (unit.unitId == "stream-tail") "assistant-streaming-tail" else "assistant-markdown-table"
        is DisplayFormula -> "assistant-formula"
        PendingStatus.INSTANCE -> "assistant-markdown-pending"
        is StreamingTail -> "assistant-streaming-tail"
        is PlainTextFallback -> "assistant-plain-text"
    }
    override fun getBaseKey(): String = descriptor.messageKey
    override fun getMessage(): ChatMessage = descriptor.message
}
