/*
 * Wraps an image model as a ScrollEvent that prints as Image(model=...).
 */
package com.bravador.ai.chat.rendering.policy

internal data class ChatMarkdownImageBlock(
    val model: ChatMarkdownBlockImageModel
) : ScrollEvent {
    override fun toString(): String = "Image(model=$model)"
}
