/*
 * Lists one thought-process step as its own entry, keyed by the message key, the thought block id
 * and the step id.
 */
package chat.render

import com.bravador.ai.chat.ChatMessage
import com.bravador.ai.chat.ChatThoughtProcessBlock
import com.bravador.ai.chat.ChatThoughtProcessStep

data class ThoughtStep(
    val descriptor: ChatMessageRenderDescriptor,
    val block: ChatThoughtProcessBlock,
    val step: ChatThoughtProcessStep,
    val isFirst: Boolean,
    val isLast: Boolean,
    val showsNode: Boolean,
    val isAnimated: Boolean,
) : ChatListEntry {
    override fun getKey(): String = "${descriptor.messageKey}:thought:${block.id}:step:${step.id}"
    /**
     * Steps with a tool group take the tool type; all others take the reasoning type.
     */
    override fun getContentType(): String =
        if (step.toolGroup != null) "assistant-thought-tool" else "assistant-thought-reasoning"
    override fun getMessage(): ChatMessage = descriptor.message
    override fun getBaseKey(): String = descriptor.messageKey
}
