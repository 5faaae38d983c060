package chat.render

import com.bravador.ai.chat.ChatBrowserUseBlock
import com.bravador.ai.chat.ChatBrowserUseExecutionStepItem
import com.bravador.ai.chat.ChatMessage

internal data class BrowserExecutionMarkdownUnit(
    val descriptor: ChatMessageRenderDescriptor,
    val block: ChatBrowserUseBlock,
    val item: ChatBrowserUseExecutionStepItem,
    val source: ChatMarkdownSourceDescriptor,
    val plan: ChatMarkdownRenderPlan,
    val unit: LayoutUnit,
    val showsNode: Boolean,
    val isAnimated: Boolean,
    val connectsToPreviousExecutionEntry: Boolean,
    val connectsToNextExecutionEntry: Boolean,
    val topSpacingDp: Int,
) : ChatListEntry {
    override fun getMessage(): ChatMessage = descriptor.message
    override fun getBaseKey(): String = descriptor.messageKey
    /**
     * Keyed by the markdown source owner rather than baseKey, so the unit id must be unique
     * within that owner.
     */
    override fun getKey(): String =
        "${source.ownerKey}:${unit.unitId}"
    /**
     * LayoutUnit is not sealed (PendingStatus is a Java class): a unit of another type takes the
     * Markdown row type.
     */
    override fun getContentType(): String = when (unit) {
        PendingStatus.INSTANCE -> "assistant-browser-step-markdown-pending"
        is AstChunk -> {
            // A chunk with unit id "stream-tail" shares the streaming-tail content type with
            // StreamingTail.
            if (unit.unitId == "stream-tail") {
                "assistant-browser-step-streaming-tail"
            } else {
                "assistant-browser-step-markdown"
            }
        }

        is TableChunk -> {
            // Tables are checked by tableKey, not unitId, for the same streaming-tail case.
            if (unit.tableKey == "stream-tail") {
                "assistant-browser-step-streaming-tail"
            } else {
                "assistant-browser-step-table"
            }
        }

        is StreamingTail -> "assistant-browser-step-streaming-tail"
        is DisplayFormula -> "assistant-browser-step-formula"
        is PlainTextFallback -> "assistant-browser-step-plain-text"
        else -> "assistant-browser-step-markdown"
    }
}
