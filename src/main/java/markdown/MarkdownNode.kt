package markdown

/**
 * The chat's Markdown tree: each node has a kind (what it is, with its literal parts) and links to its
 * parent, children and siblings. Built from a commonmark document by [MarkdownAstConverter].
 */
class MarkdownNode(val type: MarkdownNodeType, val links: NodeLinks = NodeLinks()) {
    val kind: MarkdownNodeType get() = type
    val content: MarkdownNodeType get() = type
    /** The node's literal text (a text run, code span or inline HTML); null for other nodes. */
    val literal: String? get() = when (type) {
        is TextNode -> type.text
        is CodeNode -> type.text
        is MarkdownHtmlInline -> type.text
        else -> null
    }
    override fun toString(): String = "MarkdownNode($type)"
}

class NodeLinks(
    var parent: MarkdownNode? = null,
    var firstChild: MarkdownNode? = null,
    var lastChild: MarkdownNode? = null,
    var previous: MarkdownNode? = null,
    var next: MarkdownNode? = null,
)

sealed class MarkdownNodeType

object MarkdownDocument : MarkdownNodeType() { override fun toString() = "Document" }
object MarkdownParagraph : MarkdownNodeType() { override fun toString() = "Paragraph" }
object MarkdownBlockQuote : MarkdownNodeType() { override fun toString() = "BlockQuote" }
object MarkdownListItem : MarkdownNodeType() { override fun toString() = "ListItem" }
object MarkdownThematicBreak : MarkdownNodeType() { override fun toString() = "ThematicBreak" }
object MarkdownTableBlock : MarkdownNodeType() { override fun toString() = "TableBlock" }
object MarkdownTableHead : MarkdownNodeType() { override fun toString() = "TableHead" }
object MarkdownTableBody : MarkdownNodeType() { override fun toString() = "TableBody" }
object MarkdownTableRow : MarkdownNodeType() { override fun toString() = "TableRow" }
object MarkdownEmphasis : MarkdownNodeType() { override fun toString() = "Emphasis" }
object MarkdownStrong : MarkdownNodeType() { override fun toString() = "Strong" }
object MarkdownStrikethrough : MarkdownNodeType() { override fun toString() = "Strikethrough" }
object SoftBreak : MarkdownNodeType() { override fun toString() = "SoftBreak" }
object HardBreak : MarkdownNodeType() { override fun toString() = "HardBreak" }

data class TextNode(val text: String) : MarkdownNodeType()
data class CodeNode(val text: String) : MarkdownNodeType()
data class MarkdownHeading(val level: Int) : MarkdownNodeType()
data class MarkdownCodeBlock(val language: String, val content: String) : MarkdownNodeType()
data class MarkdownIndentedCode(val content: String) : MarkdownNodeType()
data class MarkdownHtmlBlock(val text: String) : MarkdownNodeType()
data class MarkdownHtmlInline(val text: String) : MarkdownNodeType()
data class MarkdownMathBlock(val text: String) : MarkdownNodeType()
data class MarkdownOrderedList(val startNumber: Int, val delimiter: Char) : MarkdownNodeType()
data class MarkdownBulletList(val marker: Char) : MarkdownNodeType()
data class MarkdownTableCell(val header: Boolean, val alignment: TableCellAlignment) : MarkdownNodeType()
data class MarkdownImage(val title: String, val url: String) : MarkdownNodeType()

/** A link: its target url and title; the shown text is in its children. */
data class NamedNode(val url: String, val title: String) : MarkdownNodeType()

/** A link reference definition ([label]: url "title"). */
data class MarkdownLinkNode(val label: String, val url: String, val title: String) : MarkdownNodeType()

enum class TableCellAlignment { LEFT, CENTER, RIGHT }
