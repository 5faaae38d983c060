package chat.render

import com.bravador.ai.chat.ChatMessage
import com.bravador.ai.chat.ChatThoughtProcessBlock
import com.bravador.ai.chat.ChatThoughtProcessStep

/**
 * One list entry per rendered markdown unit inside a thought step. The first/last unit and step
 * flags let rows vary at the edges of a step and of the block.
 */
data class ThoughtMarkdownUnit(
    override val descriptor: ChatMessageRenderDescriptor,
    val block: ChatThoughtProcessBlock,
    val step: ChatThoughtProcessStep,
    override val source: ChatMarkdownSourceDescriptor,
    override val plan: ChatMarkdownRenderPlan,
    override val unit: ChatMarkdownRenderedUnit,
    val isFirstUnit: Boolean,
    val isLastUnit: Boolean,
    val isFirstStep: Boolean,
    val isLastStep: Boolean,
    val showsNode: Boolean,
    val isAnimated: Boolean,
) : MessageListEntry {
    override fun getMessage(): ChatMessage = descriptor.message
    /**
     * Keyed by owner key plus unit id, so each unit of the same source gets its own stable list
     * key.
     */
    override fun getKey(): String = "${source.ownerKey}:${unit.unitId}"
    /**
     * A unit with id "stream-tail" counts as the streaming tail even when it is a mark or table
     * frame, so it shares the tail row type.
     */
    override fun getContentType(): String =
        when (unit) {
            is AssistantMdMark -> if (unit.unitId == "stream-tail") "assistant-thought-streaming-tail" else "assistant-thought-reasoning"
            is AssistantMdTableFrame -> if (unit.unitId == "stream-tail") "assistant-thought-streaming-tail" else "assistant-thought-table"
            is AssistantMdMath -> "assistant-thought-formula"
            AssistantMdLoadingDots -> "assistant-thought-markdown-pending"
            is AssistantMdPlain -> "assistant-thought-plain-text"
            is ChatMarkdownStreamingTailRow -> "assistant-thought-streaming-tail"
        }
    override fun getBaseKey(): String = descriptor.messageKey
}
