/*
 * Holds an image URL and title for an image markdown block.
 */
package com.bravador.ai.chat.rendering.policy

internal data class ChatMarkdownBlockImageModel(
    val imageUrl: String,
    val title: String
)
