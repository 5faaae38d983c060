/*
 * Wraps a plain text block as a chat placeholder with a fixed string form.
 */
package com.bravador.ai.chat

internal data class ChatTextBlock(
    val text: String,
) : ChatPlaceholder() {
    override fun toString(): String = "Text(text=$text)"
}
