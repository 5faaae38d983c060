/*
 * Wraps an image generation block as message content whose text is the block id.
 */
package com.bravador.ai.chat

internal data class ImageGenerationPart(val block: ChatImageGenerationBlock) : ChatMessageBlockContent() {
    private val id: String = block.id

    override val text: String get() = id

    override fun toString(): String = "ImageGeneration(block=$block)"
}
