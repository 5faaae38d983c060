/*
 * Lazily yields every node below the receiver, excluding the receiver itself, in breadth-first
 * order: all direct children first, then their children.
 */
package com.bravador.ai.chat.rendering.policy

import com.halilibo.richtext.markdown.node.AstNode

private fun AstNode.descendants(): Sequence<AstNode> = sequence {
    val queue = ArrayDeque<AstNode>()
    queue.addAll(generateSequence(links.firstChild) { it.links.next })
    while (queue.isNotEmpty()) {
        val node = queue.removeFirst()
        yield(node)
        queue.addAll(generateSequence(node.links.firstChild) { it.links.next })
    }
}
