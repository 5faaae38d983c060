package markdown

import org.commonmark.ext.gfm.strikethrough.Strikethrough
import org.commonmark.ext.gfm.tables.TableBlock
import org.commonmark.ext.gfm.tables.TableBody
import org.commonmark.ext.gfm.tables.TableCell
import org.commonmark.ext.gfm.tables.TableHead
import org.commonmark.ext.gfm.tables.TableRow
import org.commonmark.node.*

/** Turns a parsed commonmark document into the chat's [MarkdownNode] tree. */
object MarkdownAstConverter {

    fun convert(node: Node): MarkdownNode {
        val result = MarkdownNode(typeOf(node))
        var child = node.firstChild
        while (child != null) {
            val converted = convert(child)
            converted.links.parent = result
            converted.links.previous = result.links.lastChild
            result.links.lastChild?.links?.next = converted
            if (result.links.firstChild == null) result.links.firstChild = converted
            result.links.lastChild = converted
            child = child.next
        }
        return result
    }

    private fun typeOf(node: Node): MarkdownNodeType = when (node) {
        is Document -> MarkdownDocument
        is Paragraph -> MarkdownParagraph
        is BlockQuote -> MarkdownBlockQuote
        is ListItem -> MarkdownListItem
        is ThematicBreak -> MarkdownThematicBreak
        is BulletList -> MarkdownBulletList(node.marker?.firstOrNull() ?: '-')
        is OrderedList -> MarkdownOrderedList(node.markerStartNumber ?: 1, node.markerDelimiter?.firstOrNull() ?: '.')
        is Heading -> MarkdownHeading(node.level)
        is FencedCodeBlock -> MarkdownCodeBlock(node.info.orEmpty(), node.literal.orEmpty())
        is IndentedCodeBlock -> MarkdownIndentedCode(node.literal.orEmpty())
        is HtmlBlock -> MarkdownHtmlBlock(node.literal.orEmpty())
        is HtmlInline -> MarkdownHtmlInline(node.literal.orEmpty())
        is Text -> TextNode(node.literal.orEmpty())
        is Code -> CodeNode(node.literal.orEmpty())
        is Emphasis -> MarkdownEmphasis
        is StrongEmphasis -> MarkdownStrong
        is Strikethrough -> MarkdownStrikethrough
        is SoftLineBreak -> SoftBreak
        is HardLineBreak -> HardBreak
        is Link -> NamedNode(node.destination.orEmpty(), node.title.orEmpty())
        is Image -> MarkdownImage(node.title.orEmpty(), node.destination.orEmpty())
        is LinkReferenceDefinition -> MarkdownLinkNode(node.label.orEmpty(), node.destination.orEmpty(), node.title.orEmpty())
        is TableBlock -> MarkdownTableBlock
        is TableHead -> MarkdownTableHead
        is TableBody -> MarkdownTableBody
        is TableRow -> MarkdownTableRow
        is TableCell -> MarkdownTableCell(
            node.isHeader,
            when (node.alignment) {
                TableCell.Alignment.CENTER -> TableCellAlignment.CENTER
                TableCell.Alignment.RIGHT -> TableCellAlignment.RIGHT
                else -> TableCellAlignment.LEFT
            },
        )
        // Nodes of other extensions: their children carry the text.
        is Block -> MarkdownParagraph
        else -> TextNode("")
    }
}
