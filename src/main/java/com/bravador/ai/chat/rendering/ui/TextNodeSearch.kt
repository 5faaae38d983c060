/*
 * Walks a Markdown node tree recursively in two ways: countMatches counts named nodes whose name
 * the link filter resolves to a filename, giving the node's own flattened text as fallback label,
 * and appendText flattens text and code, turning line breaks into spaces.
 */
package com.bravador.ai.chat.rendering.ui

import com.bravador.ai.chat.DownloadLinkFilter
import markdown.CodeNode
import markdown.HardBreak
import markdown.MarkdownNode
import markdown.NamedNode
import markdown.SoftBreak
import markdown.TextNode

fun MarkdownNode.childSequence(): Sequence<MarkdownNode> = children.items.asSequence()
fun MarkdownNode.countMatches(
    linkFilter: DownloadLinkFilter,
): Int {
    val current = (content as? NamedNode)?.let {
        linkFilter.resolveFilename(
            urlToken = it.name,
            fallbackLabel = buildString { appendText(this@countMatches) }.trim(),
        )
    }
    return (if (current != null) 1 else 0) + childSequence().sumOf { it.countMatches(linkFilter) }
}

fun StringBuilder.appendText(node: MarkdownNode) {
    when (val content = node.content) {
        is TextNode -> append(content.text)
        is CodeNode -> append(content.code)
        // A space keeps words on either side of a break from merging in the label.
        SoftBreak, HardBreak -> append(' ')
        else -> {}
    }
    node.childSequence().forEach { appendText(it) }
}
