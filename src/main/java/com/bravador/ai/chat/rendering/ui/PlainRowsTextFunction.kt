/*
 * Collects a node's text through TextNodeSearch into a builder and returns it with leading and
 * trailing whitespace removed.
 */
package com.bravador.ai.chat.rendering.ui

import com.halilibo.richtext.markdown.node.AstNode

private class PlainRowsTextFunction : (AstNode) -> String {
    override fun invoke(node: AstNode): String {
        val builder = StringBuilder()
        TextNodeSearch.appendText(builder, node)
        return builder.toString().trim()
    }
}
