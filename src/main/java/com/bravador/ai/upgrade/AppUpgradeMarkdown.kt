/*
 * Renders Markdown release notes as Compose UI. Each distinct string is parsed once by a
 * CommonMark parser with the autolink, table and strikethrough extensions. A recursive dispatcher
 * turns block nodes into composables: headings, paragraphs, lists, quotes, code, rules, tables and
 * raw HTML. Inline runs inside a heading, paragraph or table cell are flattened into one
 * AnnotatedString that carries styles and URL annotations. Unmatched block types, including the
 * root document, render their children in a spaced column. childNodes and descendants give lazy
 * direct-child and pre-order walks over the node tree.
 */
package com.bravador.ai.upgrade

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.hexColor
import com.bravador.ai.themedColor
import org.commonmark.ext.autolink.AutolinkExtension
import org.commonmark.ext.gfm.strikethrough.Strikethrough
import org.commonmark.ext.gfm.strikethrough.StrikethroughExtension
import org.commonmark.ext.gfm.tables.TableBlock
import org.commonmark.ext.gfm.tables.TableCell
import org.commonmark.ext.gfm.tables.TableRow
import org.commonmark.ext.gfm.tables.TablesExtension
import org.commonmark.node.BlockQuote
import org.commonmark.node.BulletList
import org.commonmark.node.Code
import org.commonmark.node.Emphasis
import org.commonmark.node.FencedCodeBlock
import org.commonmark.node.HardLineBreak
import org.commonmark.node.Heading
import org.commonmark.node.HtmlBlock
import org.commonmark.node.HtmlInline
import org.commonmark.node.Image
import org.commonmark.node.IndentedCodeBlock
import org.commonmark.node.Link
import org.commonmark.node.ListItem
import org.commonmark.node.Node
import org.commonmark.node.OrderedList
import org.commonmark.node.Paragraph
import org.commonmark.node.SoftLineBreak
import org.commonmark.node.StrongEmphasis
import org.commonmark.node.Text as MarkdownText
import org.commonmark.node.ThematicBreak
import org.commonmark.parser.Parser

/**
 * Built once when the file loads and reused for every parse.
 */
private val markdownParser = Parser.builder()
    .extensions(
        listOf(
            AutolinkExtension.create(),
            TablesExtension.create(),
            StrikethroughExtension.create(),
        ),
    )
    .build()

@Composable
fun AppUpgradeMarkdownContent(
    markdown: String,
    color: Color,
    modifier: Modifier,
) {
    // Keyed on the markdown text, so recomposing with the same string reuses the parsed tree, and
    // a new string is parsed again.
    val document = remember(markdown) { markdownParser.parse(markdown) }
    // The root Document node matches no specific case, so its children are laid out directly in a
    // column that uses the caller's modifier.
    document.AppUpgradeMarkdownBlocks(color, modifier)
}

@Composable
private fun AppUpgradeMarkdownBlock(
    node: Node,
    color: Color,
) {
    // Heading, paragraph and table cell cases flatten their inline children through
    // buildAnnotatedString, so inline nodes never reach this dispatcher from those blocks.
    when (node) {
        is Heading -> {
            Text(
                text = buildAnnotatedString(node),
                color = color,
                fontSize = when (node.level) {
                    1 -> 20.sp
                    2 -> 18.sp
                    else -> 16.sp
                },
                fontWeight = FontWeight.SemiBold,
                lineHeight = when (node.level) {
                    1 -> 26.sp
                    2 -> 24.sp
                    else -> 22.sp
                },
            )
        }

        is Paragraph -> {
            Text(
                text = buildAnnotatedString(node),
                color = color,
                fontSize = 14.sp,
                lineHeight = 21.7.sp,
            )
        }

        is BulletList -> AppUpgradeMarkdownList(node, color, null)
        is OrderedList -> AppUpgradeMarkdownList(node, color, node.markerStartNumber)

        is BlockQuote -> {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Min)
                    .clip(RoundedCornerShape(6.dp))
                    .background(hexColor("#FAFAFB"))
                ,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Box(
                    modifier = Modifier
                        .width(2.dp)
                        .fillMaxHeight()
                        .background(hexColor("#E1E3E8"))
                    ,
                )
                // Quote content always uses a fixed gray text color instead of the caller's color,
                // and nested blocks go back through the same dispatcher.
                node.AppUpgradeMarkdownBlocks(
                    color = hexColor("#5F6673"),
                    modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
                )
            }
        }

        is FencedCodeBlock -> AppUpgradeMarkdownCodeBlock(node.literal, color)
        is IndentedCodeBlock -> AppUpgradeMarkdownCodeBlock(node.literal, color)

        is ThematicBreak -> {
            HorizontalDivider( color = MaterialTheme.colorScheme.outlineVariant)
        }

        is TableBlock -> AppUpgradeMarkdownTable(node, color)

        is HtmlBlock -> {
            // Raw HTML is shown as its literal source text and is not interpreted.
            Text(
                text = node.literal,
                color = color,
                fontSize = 14.sp,
                lineHeight = 21.7.sp,
            )
        }

        else -> {
            // firstChild is where childNodes begins, so a node without children emits nothing rather than
            // an empty Column.
            if (node.firstChild != null) {
                node.AppUpgradeMarkdownBlocks(color)
            }
        }
    }
}

@Composable
private fun Node.AppUpgradeMarkdownBlocks(
    color: Color,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // spacedBy puts the 8dp only between siblings, so a block with a single child adds no gap.
        childNodes().forEach { AppUpgradeMarkdownBlock(it, color) }
    }
}

@Composable
private fun AppUpgradeMarkdownCodeBlock(
    code: String,
    color: Color,
) {
    Text(
        text = code.trim(),
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(MaterialTheme.colorScheme.surfaceContainerHighest)
            .padding(10.dp),
        color = color,
        fontFamily = FontFamily.Monospace,
        fontSize = 12.sp,
        lineHeight = 18.sp,
    )
}

@Composable
private fun AppUpgradeMarkdownList(
    list: Node,
    color: Color,
    start: Int?,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Only ListItem children become items; other child types are not rendered.
        list.childNodes()
            .filterIsInstance<ListItem>()
            .forEachIndexed { index, node ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Top,
                ) {
                    // The index counts only ListItem children after the filter. With start 1, the
                    // markers are 1., 2., 3., and a null start yields the bullet for every item.
                    Text(
                        text = start?.plus(index)?.toString()?.plus(".") ?: "•",
                        modifier = Modifier.width(24.dp),
                        color = color,
                        fontSize = 14.sp,
                        lineHeight = 21.7.sp,
                    )
                    // weight(1f) gives the item body all the width left after the 24dp marker
                    // column, so wrapped lines stay indented past the marker.
                    node.AppUpgradeMarkdownBlocks(
                        color = color,
                        modifier = Modifier.weight(1f),
                    )
                }
            }
    }
}

@Composable
private fun AppUpgradeMarkdownTable(
    table: TableBlock,
    color: Color,
) {
    // Rows sit under head and body section nodes rather than directly under the block, hence the
    // deep walk. The pre-order walk keeps document order, so header rows come first.
    val rows = table.descendants().filterIsInstance<TableRow>().toList()

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .border(
                width = 1.dp,
                color = MaterialTheme.colorScheme.outlineVariant,
                shape = RoundedCornerShape(8.dp),
            )
        ,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        rows.forEachIndexed { index, row ->
            val isHeader = row.childNodes()
                .filterIsInstance<TableCell>()
                .any { it.isHeader }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        if (isHeader) {
                            MaterialTheme.colorScheme.surfaceContainerHighest
                        } else {
                            Color.Transparent
                        },
                    ),
                verticalAlignment = Alignment.Top,
            ) {
                row.childNodes()
                    .filterIsInstance<TableCell>()
                    .forEach { cell ->
                        Text(
                            text = buildAnnotatedString(cell),
                            modifier = Modifier
                                .weight(1f)
                                .padding(horizontal = 8.dp, vertical = 6.dp),
                            color = color,
                            fontSize = 13.sp,
                            lineHeight = 18.sp,
                            fontWeight = if (cell.isHeader) FontWeight.SemiBold else FontWeight.Normal,
                        )
                    }
            }
            // Dividers go only between rows: with three rows, one follows index 0 and one follows
            // index 1, and none follows index 2.
            if (index < rows.size - 1) {
                HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
            }
        }
    }
}

/**
 * Flattens a node's inline subtree into one styled string. Headings, paragraphs and table cells
 * use it.
 */
fun buildAnnotatedString(node: Node): AnnotatedString =
    buildAnnotatedString { appendNode(node) }

private fun AnnotatedString.Builder.appendNode(node: Node) {
    // Styles nest as the recursion descends, so bold text inside italics gets both. An image
    // contributes only its alt-text children. A soft break becomes a space and a hard break a
    // newline. Any other node simply recurses into its children.
    when (node) {
        is MarkdownText -> append(node.literal)
        is Code -> withStyle(
            SpanStyle(
                fontFamily = FontFamily.Monospace,
                background = hexColor("#ECEEF3"),
            ),
        ) { append(node.literal) }

        is Emphasis -> withStyle(SpanStyle(fontStyle = FontStyle.Italic)) {
            node.childNodes().forEach { appendNode(it) }
        }

        is StrongEmphasis -> withStyle(SpanStyle(fontWeight = FontWeight.SemiBold)) {
            node.childNodes().forEach { appendNode(it) }
        }

        is Strikethrough -> withStyle(SpanStyle(textDecoration = TextDecoration.LineThrough)) {
            node.childNodes().forEach { appendNode(it) }
        }

        is Link -> {
            // The destination is attached as a "URL" string annotation spanning the link text, so
            // a click handler can look it up by character offset.
            pushStringAnnotation("URL", node.destination)
            withStyle(
                SpanStyle(
                    color = themedColor("#0A66C2", "#78B7FF"),
                    textDecoration = TextDecoration.Underline,
                ),
            ) {
                node.childNodes().forEach { appendNode(it) }
            }
            // This closes the annotation pushed above, so it stops at the end of the link text
            // instead of running over the text that follows.
            pop()
        }

        is Image -> node.childNodes().forEach { appendNode(it) }
        is SoftLineBreak -> append(' ')
        is HardLineBreak -> append('\n')
        is HtmlInline -> append(node.literal)
        else -> node.childNodes().forEach { appendNode(it) }
    }
}

// Direct children of this node, in document order: empty when firstChild is null; each next
// element is the previous one's next, stopping at the first null.
fun Node.childNodes(): Sequence<Node> = sequence {
    var child = firstChild
    while (child != null) {
        // next is read before yielding, so the walk still continues if the consumer unlinks the
        // node it just received.
        val next = child.next
        yield(child)
        child = next
    }
}

// All nodes below this one, depth first (a pre-order walk).
private fun Node.descendants(): Sequence<Node> = sequence {
    for (child in childNodes()) {
        yield(child)
        // Each child is yielded before its own subtree, and the recursion goes as deep as the tree
        // does.
        yieldAll(child.descendants())
    }
}
