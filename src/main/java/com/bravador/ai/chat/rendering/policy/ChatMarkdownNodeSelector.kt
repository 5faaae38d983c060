package com.bravador.ai.chat.rendering.policy

import com.halilibo.richtext.markdown.node.AstNode

/**
 * True only for the two block types l2.z and l2.x.
 */
private val AstNode.isStructuredBlock: Boolean
    get() {
        // Reads the node type once, and both comparisons use this copy.
        val type = type
        return type == l2.z || type == l2.x
    }

// Each row of the section becomes the plain text of its cells.
private val AstNode.tableRowsPlainText: Sequence<List<String>>
    get() = ChatMarkdownAstChunkPolicy.children(this)
        .filter { it.type == l2.b0_2 }
        .map { row ->
            ChatMarkdownAstChunkPolicy.children(row)
                .filter { it.type is l2.y_2 }
                .map(TablePlainTextRowsPlainText())
                .toList()
        }
