/*
 * Flattens a Markdown node tree into plain text: text and code keep their literal, line breaks
 * become newlines, and HTML markup is dropped. The parser value is built once, when the object is
 * first used.
 */
package com.bravador.ai.chat

import i6.a0_2
import org.commonmark.node.Code
import org.commonmark.node.FencedCodeBlock
import org.commonmark.node.HardLineBreak
import i6.k_2
import org.commonmark.node.HtmlBlock
import org.commonmark.node.HtmlInline
import org.commonmark.node.IndentedCodeBlock
import org.commonmark.node.Node
import org.commonmark.node.SoftLineBreak
import org.commonmark.node.Text

object ChatTtsMarkdownPolicy {
    val markdownParser: j6.a_2

    init {
        val builder = j6.a_2()
        builder.a(listOf(c6.b_2(0)))
        markdownParser = j6.a_2(builder)
    }

    /**
     * Recurses over a node's children and joins them with a newline only when the node is an
     * i6.a_2 that is neither an i6.v nor a k_2, otherwise with nothing. A childless node gives an
     * empty string, and an HtmlBlock loses only its tags, so "<p>Hi</p>" gives "Hi".
     */
    fun render(node: Node): String {
        return when (node) {
            is Text -> node.literal
            is Code -> node.literal
            is FencedCodeBlock -> node.literal
            is IndentedCodeBlock -> node.literal
            is SoftLineBreak, is HardLineBreak -> "\n"
            is HtmlInline, is a0_2 -> ""
            is HtmlBlock -> node.literal.replace(Regex("<[^>]+>"), "")
            // Renders the children in order; block containers separate them with newlines
            else -> generateSequence(node.firstChild) { it.next }.joinToString(separator = when (node) { is i6.v, is k_2 -> ""; else -> "\n".takeUnless { node !is i6.a_2 }.orEmpty() }) { child -> render(child) }
        }
    }
}
