/*
 * Flattens a linked markdown node tree into one AnnotatedString and records the text span each
 * node covers. appendNode walks the tree depth-first: leaves append their text, containers append
 * their children and then style that span, and block nodes append a blank line before a following
 * sibling. toAnnotatedText either runs appendNode or, when mask is set, lets
 * ChatSelectionTextMerger build the text. It then returns the text together with the span map as a
 * ChatDocument.
 */
package com.bravador.ai.chat

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import com.bravador.ai.DefaultAction
import java.util.IdentityHashMap
import markdown.CodeNode
import markdown.HardBreak
import markdown.MarkdownCodeBlock
import markdown.MarkdownEmphasis
import markdown.MarkdownHeading
import markdown.MarkdownInlineCode
import markdown.MarkdownNode
import markdown.MarkdownParagraph
import markdown.MarkdownPlainText
import markdown.MarkdownStrikethrough
import markdown.MarkdownStrong
import markdown.MarkdownTextBlock
import markdown.SoftBreak
import markdown.TextNode

/**
 * When ranges is not null, each node's start and end span is stored after its children and
 * separator are written, so a parent's span contains the spans of all its descendants.
 */
internal fun appendNode(
    builder: AnnotatedString.Builder,
    ranges: MutableMap<MarkdownNode, TextRange>?,
    markdownNode: MarkdownNode,
) {
    val start = builder.length
    val node = markdownNode.node
    val ref = markdownNode.links
    when (node) {
        is TextNode -> {
            builder.append(node.text)
        }

        is CodeNode -> {
            builder.append(node.text)
            // Only CodeNode gets a monospace span; MarkdownCodeBlock and MarkdownInlineCode append
            // their text without styling.
            builder.addStyle(
                SpanStyle(fontFamily = FontFamily.Monospace),
                start,
                builder.length,
            )
        }

        is MarkdownCodeBlock -> {
            builder.append(node.code)
        }

        is MarkdownInlineCode -> {
            builder.append(node.text)
        }

        is SoftBreak -> {
            // A soft break becomes a single space and a hard break a newline.
            builder.append(" ")
        }

        is HardBreak -> {
            builder.append("\n")
        }

        is MarkdownPlainText -> {
            builder.append(node.text)
        }

        else -> {
            // Children are walked as a linked list from firstChild along each links.next until it
            // is null; a container with no children appends nothing here.
            for (child in generateSequence(ref.firstChild) { it.links.next }) {
                appendNode(builder, ranges, child)
            }
            // Styles are added only when the children produced text, so an empty strong node or
            // heading leaves no zero-length span; other container types get no style.
            if (builder.length > start) {
                when (node) {
                    is MarkdownStrong -> {
                        builder.addStyle(SpanStyle(fontWeight = FontWeight.Bold), start, builder.length)
                    }

                    is MarkdownEmphasis -> {
                        builder.addStyle(SpanStyle(fontStyle = FontStyle.Italic), start, builder.length)
                    }

                    is MarkdownStrikethrough -> {
                        builder.addStyle(
                            SpanStyle(textDecoration = TextDecoration.LineThrough),
                            start,
                            builder.length,
                        )
                    }

                    is MarkdownHeading -> {
                        builder.addStyle(SpanStyle(fontWeight = FontWeight.SemiBold), start, builder.length)
                    }
                }
            }
            // Block-level nodes followed by a sibling are separated by a blank line.
            if (ref.next != null &&
                (node is MarkdownParagraph || node is MarkdownHeading || node is MarkdownTextBlock)
            ) {
                // For a paragraph "Hi" followed by a sibling, start is 0, the text ends at 2 and
                // the separator brings the length to 4, so the recorded span is 0 to 4; the last
                // block gets no separator.
                builder.append("\n\n")
            }
        }
    }
    if (ranges != null) {
        ranges.put(markdownNode, TextRange(start, builder.length))
    }
}

internal fun toAnnotatedText(
    root: MarkdownNode,
    mask: Boolean = false,
    offset: Int = 0,
    excludedMermaidFences: Set<String?> = emptySet(),
): ChatDocument {
    // Nodes are keyed by reference, so two nodes that compare equal still get separate spans.
    val identityHashMap = IdentityHashMap<MarkdownNode, TextRange>()
    val annotatedString: AnnotatedString
    // Only the merger receives offset and excludedMermaidFences; the plain path starts at 0 and
    // ignores both.
    if (mask) {
        val chatSelectionTextMerger = ChatSelectionTextMerger(
            identityHashMap,
            offset,
            excludedMermaidFences,
        )
        chatSelectionTextMerger.visit(root, DefaultAction(1))
        annotatedString = chatSelectionTextMerger.builder.toAnnotatedString()
    } else {
        val builder = AnnotatedString.Builder()
        appendNode(builder, identityHashMap, root)
        annotatedString = builder.toAnnotatedString()
    }
    // The returned document holds this same map instance, so its spans index into annotatedString.
    return ChatDocument(annotatedString, identityHashMap)
}
