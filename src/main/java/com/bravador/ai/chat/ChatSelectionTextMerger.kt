/*
 * Flattens a markdown AST into one styled AnnotatedString and records each visited node's range in
 * it. visit recurses depth-first into the shared builder. A node signals that it has begun only
 * when its first text arrives, through the onStartBlock callback chain, so separators appear only
 * between parts that produce text. Tables become tab-separated lines, and fenced code whose key is
 * in allowedKeys is skipped.
 */
package com.bravador.ai.chat

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import java.util.IdentityHashMap
import com.halilibo.richtext.markdown.node.AstCode
import com.halilibo.richtext.markdown.node.AstEmphasis
import com.halilibo.richtext.markdown.node.AstFencedCodeBlock
import com.halilibo.richtext.markdown.node.AstHardLineBreak
import com.halilibo.richtext.markdown.node.AstHeading
import com.halilibo.richtext.markdown.node.AstNode
import com.halilibo.richtext.markdown.node.AstSoftLineBreak
import com.halilibo.richtext.markdown.node.AstStrikethrough
import com.halilibo.richtext.markdown.node.AstStrongEmphasis
import com.halilibo.richtext.markdown.node.AstTableBody
import com.halilibo.richtext.markdown.node.AstTableCell
import com.halilibo.richtext.markdown.node.AstTableHeader
import com.halilibo.richtext.markdown.node.AstTableRoot
import com.halilibo.richtext.markdown.node.AstTableRow
import com.halilibo.richtext.markdown.node.AstText

/**
 * ranges is keyed by node identity, so nodes with equal content get separate entries; each visit
 * overwrites the entry for its own node.
 */
class ChatSelectionTextMerger(
    val ranges: IdentityHashMap<AstNode, TextRange>,
    val maxColumns: Int,
    val allowedKeys: Set<Any>,
) {
    val builder = AnnotatedString.Builder()

    // Direct children of a node, walked from its first child.
    fun AstNode.flattenChildren(): List<AstNode> = generateSequence(links.firstChild) { it.links.next }.toList()

    /**
     * onStartBlock is called at most once, just before the node's first character, so the caller
     * can add a separator first; a node that writes nothing never calls it.
     */
    fun visit(node: AstNode, onStartBlock: () -> Unit) {
        var wroteBlock = false
        var blockStart = 0
        // The callback runs before blockStart is taken, so any separator it appends stays outside
        // this node's range.
        fun ensureStarted() {
            if (!wroteBlock) {
                onStartBlock()
                blockStart = builder.length
                wroteBlock = true
            }
        }
        fun appendTextIfNeeded(text: String) {
            if (text.isEmpty()) return
            ensureStarted()
            builder.append(text)
        }

        blockStart = builder.length
        when (val kind = node.type) {
            is AstText -> appendTextIfNeeded(kind.literal)
            is AstCode -> appendTextIfNeeded(kind.literal)
            is AstFencedCodeBlock -> {
                // With an empty allowedKeys every fenced block is written; otherwise a block is
                // dropped when the key built from its info and literal is in the set.
                if (allowedKeys.isEmpty() || markdownCodeBlockCacheKey(kind.info, kind.literal) !in allowedKeys) {
                    appendTextIfNeeded(kind.literal)
                }
            }
            is l2.l -> appendTextIfNeeded(kind.a)
            is l2.j_2 -> appendTextIfNeeded(kind.a)
            is AstSoftLineBreak -> appendTextIfNeeded(" ")
            is AstHardLineBreak -> appendTextIfNeeded("\n")
            is AstTableRoot -> {
                val block = { ensureStarted() }
                val children = node.flattenChildren()
                val trailingRows = children.filter { it.type is AstTableBody }
                val leadingRows = children.filter { it.type is AstTableHeader }
                // Header rows always come before body rows, whatever their order among the
                // children.
                val rows = leadingRows + trailingRows
                val cellsByRow = rows.map { row ->
                    val cells = row.flattenChildren()
                        .filter { it.type is AstTableRow }
                        .map { cell ->
                            val textNodes = cell.flattenChildren().filter {
                                it.type is AstTableCell
                            }
                            cell to textNodes
                        }
                    row to cells
                }
                // Widest entry, counted as its AstTableCell children. This is null when no group
                // has an AstTableRow entry; then the table writes nothing and its range is empty.
                val maxCellColumns = cellsByRow.flatMap { (_, cells) ->
                    cells.map { (_, texts) -> texts.size }
                }.maxOrNull()
                if (maxCellColumns != null) {
                    // Example: entries of 2 and 3 parts with maxColumns 0 give columns = max(3, 1)
                    // = 3, so the 2-part entry is written as "a\tb\t".
                    val columns = maxOf(maxCellColumns, maxColumns.coerceAtLeast(1))
                    // Starts the block before any cell is written, so the table claims its
                    // separator even if every slot turns out empty.
                    block()
                    // Each line holds one entry, its parts separated by tabs.
                    var wroteRow = false
                    cellsByRow.forEach { (row, cells) ->
                        var rowStart = builder.length
                        cells.forEachIndexed { index, (cell, texts) ->
                            if (wroteRow) {
                                // The newline goes before every entry but the table's first,
                                // including the first entry of later groups, and lies outside the
                                // entry ranges.
                                builder.append("\n")
                            }
                            if (index == 0) {
                                // Row range starts at its first cell.
                                rowStart = builder.length
                            }
                            val cellStart = builder.length
                            repeat(columns) { column ->
                                if (column > 0) builder.append("\t")
                                // Parts are visited with a no-op start callback, so they add no
                                // separators, but their own ranges are still recorded.
                                texts.getOrNull(column)?.let { visit(it, {}) }
                            }
                            ranges[cell] = TextRange(cellStart, builder.length)
                            wroteRow = true
                        }
                        ranges[row] = TextRange(rowStart, builder.length)
                    }
                }
            }
            else -> {
                // For the listed kinds, children that write text are separated by a blank line;
                // for any other kind they run together.
                val isBlock = kind is l2.d_2 || kind is l2.a_2 || kind is l2.s_2 || kind is l2.e0 || kind is l2.p
                var wroteChild = false
                node.flattenChildren().forEach { child ->
                    visit(child) {
                        // Runs only when the child is about to write, so children that produce
                        // nothing add no separator.
                        if (isBlock && wroteChild) {
                            appendTextIfNeeded("\n\n")
                        }
                        wroteChild = true
                        // The parent starts its own block on the first writing child, and
                        // blockStart moves past whatever the parent callback appended.
                        if (!wroteBlock) {
                            onStartBlock()
                            wroteBlock = true
                            blockStart = builder.length
                        }
                    }
                }
            }
        }
        if (!wroteBlock) {
            blockStart = builder.length
        }
        if (builder.length > blockStart) {
            val style = when (node.type) {
                is AstStrongEmphasis -> SpanStyle(fontWeight = FontWeight.Bold)
                is AstEmphasis -> SpanStyle(fontStyle = FontStyle.Italic)
                is AstStrikethrough -> SpanStyle(textDecoration = TextDecoration.LineThrough)
                is AstCode -> SpanStyle(fontFamily = FontFamily.Monospace)
                is AstHeading -> SpanStyle(fontWeight = FontWeight.SemiBold)
                else -> null
            }
            style?.let { builder.addStyle(it, blockStart, builder.length) }
        }
        ranges[node] = TextRange(blockStart, builder.length)
    }
}
