package com.bravador.ai.chat.rendering.policy

import com.halilibo.richtext.markdown.node.AstNode

internal class TablePlainTextRowsPlainText : (AstNode) -> String {
    override fun invoke(node: AstNode): String = buildString {
        val queue = ArrayDeque<AstNode>()
        queue.add(node)
        // Walks breadth-first, so text in nested nodes comes after all shallower siblings rather
        // than in reading order.
        while (queue.isNotEmpty()) {
            val current = queue.removeFirst()
            when (val type = current.type) {
                is l2.c0_2 -> append(type.a)
                is l2.b_2 -> append(type.a)
                // Each of these two types adds one space; the final trim drops any left at either
                // end.
                l2.u, l2.g_2 -> append(' ')
            }
            ChatMarkdownAstChunkPolicy.children(current).forEach { queue.addLast(it) }
        }
    }.trim()
}
