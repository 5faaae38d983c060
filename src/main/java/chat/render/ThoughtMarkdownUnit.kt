/*
 * Places one laid-out markdown unit of a thought-process step in the chat list. It carries the
 * descriptor, source, render plan and flags that mark its position within the step and the block.
 */
package chat.render

import com.bravador.ai.chat.ChatMessage
import com.bravador.ai.chat.ChatThoughtProcessBlock
import com.bravador.ai.chat.ChatThoughtProcessStep

/**
 * The JvmName annotations rename the generated property getters, so they do not clash with the
 * explicit getDescriptor and getSource methods below.
 */
data class ThoughtMarkdownUnit(
    @get:JvmName("descriptorValue") val descriptor: ChatMessageRenderDescriptor,
    val block: ChatThoughtProcessBlock,
    val step: ChatThoughtProcessStep,
    @get:JvmName("sourceValue") val source: ChatMarkdownSourceDescriptor,
    val plan: ChatMarkdownRenderPlan,
    val unit: LayoutUnit,
    val isFirstUnit: Boolean,
    val isLastUnit: Boolean,
    val isFirstStep: Boolean,
    val isLastStep: Boolean,
    val showsNode: Boolean,
    val isAnimated: Boolean,
) : MessageListEntry {
    // Java getters of MessageListEntry (Kotlin properties cannot override them): the unit is the
    // status and the plan the layout, as its callers read them.
    override fun getDescriptor(): ChatMessageRenderDescriptor = descriptor
    override fun getSource(): ChatMarkdownSourceDescriptor = source
    override fun getLayout(): ChatMarkdownRenderPlan = plan
    override fun getStatus(): LayoutUnit = unit
    override fun getMessage(): ChatMessage = descriptor.message
    /**
     * The key comes from the source's owner key, not the message key, so units from different
     * sources stay distinct while sharing the message key as their base key.
     */
    override fun getKey(): String = "${source.ownerKey}:${unit.unitId}"
    /**
     * Chunks whose unit id is "stream-tail" share the streaming-tail type with StreamingTail.
     * PendingStatus is matched by equality with its single instance, and any other unit falls back
     * to the reasoning type.
     */
    override fun getContentType(): String =
        when (unit) {
            is AstChunk -> if (unit.unitId == "stream-tail") "assistant-thought-streaming-tail" else "assistant-thought-reasoning"
            is TableChunk -> if (unit.unitId == "stream-tail") "assistant-thought-streaming-tail" else "assistant-thought-table"
            is DisplayFormula -> "assistant-thought-formula"
            PendingStatus.INSTANCE -> "assistant-thought-markdown-pending"
            is PlainTextFallback -> "assistant-thought-plain-text"
            is StreamingTail -> "assistant-thought-streaming-tail"
            else -> "assistant-thought-reasoning"
        }
    override fun getBaseKey(): String = descriptor.messageKey
}
