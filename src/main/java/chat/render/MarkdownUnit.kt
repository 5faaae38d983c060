package chat.render

import com.bravador.ai.chat.ChatMessage
import com.bravador.ai.chat.rendering.model.ChatMarkdownColorRole

data class MarkdownUnit(
    @get:JvmName("descriptorValue") val descriptor: ChatMessageRenderDescriptor,
    @get:JvmName("sourceValue") val source: ChatMarkdownSourceDescriptor,
    val plan: ChatMarkdownRenderPlan,
    val unit: LayoutUnit,
    val colorRole: ChatMarkdownColorRole,
    val topSpacingDp: Int
) : MessageListEntry {
    // MessageListEntry is a Java interface, which Kotlin properties cannot override: its getters
    // answer the unit as status and the plan as layout, the names its callers read.
    override fun getDescriptor(): ChatMessageRenderDescriptor = descriptor
    override fun getSource(): ChatMarkdownSourceDescriptor = source
    override fun getLayout(): ChatMarkdownRenderPlan = plan
    override fun getStatus(): LayoutUnit = unit
    /**
     * Prefixed with the owner key so units with the same id in different messages keep distinct
     * list keys.
     */
    override fun getKey(): String = "${source.ownerKey}:${unit.unitId}"
    /**
     * Chunks carrying the stream-tail id share the tail's content type. LayoutUnit is not sealed
     * (PendingStatus is a Java class), so a unit of another type takes the plain Markdown row.
     */
    override fun getContentType(): String = when (unit) {
        is AstChunk -> if (unit.unitId == "stream-tail") "assistant-streaming-tail" else "assistant-markdown"
        is TableChunk -> if (unit.unitId == "stream-tail") "assistant-streaming-tail" else "assistant-markdown-table"
        is DisplayFormula -> "assistant-formula"
        PendingStatus.INSTANCE -> "assistant-markdown-pending"
        is StreamingTail -> "assistant-streaming-tail"
        is PlainTextFallback -> "assistant-plain-text"
        else -> "assistant-markdown"
    }
    override fun getBaseKey(): String = descriptor.messageKey
    override fun getMessage(): ChatMessage = descriptor.message
}
