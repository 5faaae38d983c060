/*
 * Wraps a thought-process block as message content whose text is the block's id.
 */
package com.bravador.ai.chat

data class ThoughtProcess(val block: ChatThoughtProcessBlock) : ChatMessageBlockContent() {
    override val text: String = block.id
}
