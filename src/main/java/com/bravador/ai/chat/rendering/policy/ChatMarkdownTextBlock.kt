/*
 * Wraps a list of parsed markdown nodes as a ScrollEvent that prints as Text(...).
 */
package com.bravador.ai.chat.rendering.policy

import markdown.MarkdownNode

internal data class ChatMarkdownTextBlock(
    val nodes: List<MarkdownNode>
) : ScrollEvent {
    override fun toString(): String = "Text(nodes=$nodes)"
}
