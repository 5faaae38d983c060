package com.bravador.ai.chat.rendering.policy

import com.halilibo.richtext.markdown.node.AstNode
import com.halilibo.richtext.markdown.node.AstTableBody
import com.halilibo.richtext.markdown.node.AstTableCell
import com.halilibo.richtext.markdown.node.AstTableHeader
import com.halilibo.richtext.markdown.node.AstTableRow

/**
 * True only for the two block types AstTableBody and AstTableHeader.
 */
private val AstNode.isStructuredBlock: Boolean
    get() {
        // Reads the node type once, and both comparisons use this copy.
        val type = type
        return type == AstTableBody || type == AstTableHeader
    }

// Each row of the section becomes the plain text of its cells.
private val AstNode.tableRowsPlainText: Sequence<List<String>>
    get() = ChatMarkdownAstChunkPolicy.children(this)
        .filter { it.type == AstTableRow }
        .map { row ->
            ChatMarkdownAstChunkPolicy.children(row)
                .filter { it.type is AstTableCell }
                .map(TablePlainTextRowsPlainText())
                .toList()
        }
