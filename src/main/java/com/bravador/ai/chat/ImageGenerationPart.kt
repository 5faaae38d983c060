package com.bravador.ai.chat

data class ImageGenerationPart(val block: ChatImageGenerationBlock) : ChatPayload() {
    private val id: String = block.blockId

    /**
     * The text of this part is the block id.
     */
    override fun getText(): String = id

    override fun toString(): String = "ImageGeneration(block=$block)"
}
