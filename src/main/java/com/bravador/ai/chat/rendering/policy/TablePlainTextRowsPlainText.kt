/*
 * Flattens a table cell node into one trimmed line of text by walking its subtree in document
 * order.
 */
package com.bravador.ai.chat.rendering.policy

import markdown.CodeNode
import markdown.HardBreak
import markdown.MarkdownNode
import markdown.SoftBreak
import markdown.TextNode

internal class TablePlainTextRowsPlainText : (MarkdownNode) -> String {
    override fun invoke(node: MarkdownNode): String = buildString {
        val queue = ArrayDeque<MarkdownNode>()
        queue.add(node)
        // Walks depth-first, so text in nested nodes (a bold run) stays in reading order.
        while (queue.isNotEmpty()) {
            val current = queue.removeFirst()
            when (val type = current.type) {
                is TextNode -> append(type.text)
                is CodeNode -> append(type.text)
                // Line breaks become single spaces, so Text "a", SoftBreak, Text "b " gives "a b "
                // and, after the final trim, "a b".
                SoftBreak, HardBreak -> append(' ')
                else -> {}
            }
            // Children are pushed reversed onto the front, so the first child is taken next; nodes
            // of other types add no text, but their children are still visited.
            generateSequence(current.links.firstChild) { it.links.next }.toList().asReversed().forEach { queue.addFirst(it) }
        }
    }.trim()
}
