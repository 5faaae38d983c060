package com.bravador.ai.chat.rendering.ui

import android.content.ClipData
import android.content.ClipboardManager
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.isSystemInDarkTheme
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
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.viewinterop.AndroidView
import chat.render.AstChunk
import chat.render.ChatMarkdownRenderPlan
import chat.render.DisplayFormula
import chat.render.LayoutUnit
import chat.render.PlainTextFallback
import chat.render.StreamingTail
import chat.render.TableChunk
import coil3.compose.AsyncImage
import com.bravador.ai.chat.ChatCodeSyntaxColors
import com.bravador.ai.chat.ChatLatexDisplayMode
import com.bravador.ai.chat.ChatLatexFormula
import com.bravador.ai.chat.ChatMarkdownFormulaSize
import com.bravador.ai.chat.ChatRaTeXRenderer
import com.bravador.ai.chat.ChatTextBlock
import com.bravador.ai.chat.MermaidBlocks
import com.bravador.ai.chat.LocalChatTextLayoutSpec
import com.bravador.ai.chat.RatexRenderView
import com.bravador.ai.chat.renderMermaid
import com.bravador.ai.chat.highlightCode
import com.bravador.ai.chat.rendering.policy.ChatMarkdownSelectionRanges
import com.bravador.ai.chat.splitMath
import com.bravador.ai.chat.splitMathWithCallback
import com.bravador.ai.spFromScaled
import com.halilibo.richtext.ui.RichTextScope
import io.ratex.DisplayRenderer
import io.ratex.RaTeXEngine
import io.ratex.RaTeXFontLoader
import markdown.CodeNode
import markdown.HardBreak
import markdown.MarkdownBlockQuote
import markdown.MarkdownBulletList
import markdown.MarkdownCodeBlock
import markdown.MarkdownDocument
import markdown.MarkdownEmphasis
import markdown.MarkdownHeading
import markdown.MarkdownHtmlBlock
import markdown.MarkdownHtmlInline
import markdown.MarkdownImage
import markdown.MarkdownIndentedCode
import markdown.MarkdownLinkNode
import markdown.MarkdownListItem
import markdown.MarkdownMathBlock
import markdown.MarkdownNode
import markdown.MarkdownOrderedList
import markdown.MarkdownParagraph
import markdown.MarkdownStrikethrough
import markdown.MarkdownStrong
import markdown.MarkdownTableBlock
import markdown.MarkdownThematicBreak
import markdown.NamedNode
import markdown.SoftBreak
import markdown.TextNode

/**
 * One layout unit of a reply's render plan, drawn (the entry content's body, ChatMarkdownEntryContent): a run of
 * markdown blocks or a table slice as the tree's [MarkdownNode]s (headings, paragraphs with bold/italic/struck/code
 * spans and links to [onOpenWebUrl], bullet and numbered lists, quotes, code blocks with their language and a copy
 * action, a closed mermaid/mmd fence of the plan as a chart (renderMermaid), tables with their toolbar (ChatMarkdownTable:
 * copy, expand, CSV), rules, images), a display formula through the RaTeX engine and the formula view, a plain fallback
 * or the streaming tail as text; the pending marker draws nothing. A unit that starts a new block keeps
 * [closeSpacing] above it; [onLongClick], when given, is the unit's long press.
 */
@Composable
internal fun ChatMarkdownBlocks(
    plan: ChatMarkdownRenderPlan,
    unit: LayoutUnit,
    unitIndex: Int,
    continuesPrevious: Boolean,
    closeSpacing: Dp,
    color: Color,
    scaleFactor: Float,
    fontSizeSp: Int,
    lineHeightSp: Int,
    fontWeightValue: Int,
    onOpenWebUrl: (String) -> Unit,
    onLongClick: (() -> Unit)?,
    selectionInitiallySharedAfterAnimation: Boolean = false,
) {
    val style = TextStyle(
        color = color,
        fontSize = spFromScaled(scaleFactor, fontSizeSp),
        lineHeight = spFromScaled(scaleFactor, lineHeightSp),
        fontWeight = FontWeight(fontWeightValue),
    )
    val top = if (unitIndex > 0 && !continuesPrevious) closeSpacing else 0.dp
    var modifier = Modifier.fillMaxWidth().padding(top = top).testTag("chat_markdown_unit")
    if (onLongClick != null) modifier = modifier.pointerInput(onLongClick) { detectTapGestures(onLongPress = { onLongClick() }) }
    Column(modifier = modifier) {
        CompositionLocalProvider(LocalReplyPlan provides plan, LocalChatTextLayoutSpec provides scaleFactor) { when (unit) {
            is AstChunk -> MarkdownBlock(unit.root, style, onOpenWebUrl)
            is TableChunk -> {
                // The slice's table segment: the whole table's text rows and keys, so the first slice carries the toolbar.
                val segment = ChatMarkdownTableSegment(
                    unit.isFirstTableChunk, unit.isLastTableChunk, "${plan.ownerKey}:${unit.tableKey}", "${plan.ownerKey}:${unit.unitId}",
                    unit.columnCount, unit.tableTextRows, unit.hasHeader, false,
                )
                CompositionLocalProvider(LocalReplyTableSegment provides segment) { MarkdownBlock(unit.root, style, onOpenWebUrl) }
            }
            is DisplayFormula -> ChatMarkdownFormula(unit.source, unit.leadingLabel, style)
            is PlainTextFallback -> Text(unit.text, style = style)
            is StreamingTail -> Text(unit.text, style = style)
        } }
    }
}

/** The plan of the unit being drawn: its closed mermaid fences and owner name the chart blocks. */
private val LocalReplyPlan = staticCompositionLocalOf<ChatMarkdownRenderPlan?> { null }

/** The table slice being drawn; a table inside another block stands alone. */
private val LocalReplyTableSegment = staticCompositionLocalOf { ChatMarkdownTableSegment.EMPTY }

private fun MarkdownNode.children(): List<MarkdownNode> = generateSequence(links.firstChild) { it.links.next }.toList()

@Composable
private fun MarkdownBlock(node: MarkdownNode, style: TextStyle, onOpenWebUrl: (String) -> Unit) {
    when (val kind = node.kind) {
        MarkdownDocument, MarkdownListItem -> Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            node.children().forEach { MarkdownBlock(it, style, onOpenWebUrl) }
        }
        MarkdownParagraph -> {
            val images = node.children().filter { it.kind is MarkdownImage }
            // A paragraph of images only draws the pictures; text around an image keeps the image's alt text inline.
            if (images.isNotEmpty() && node.children().all { it.kind is MarkdownImage || it.kind == SoftBreak || it.kind == HardBreak }) {
                images.forEach { image ->
                    val target = image.kind as MarkdownImage
                    AsyncImage(
                        model = target.url,
                        contentDescription = inlineText(image, onOpenWebUrl).text.ifBlank { target.title },
                        modifier = Modifier.widthIn(max = 320.dp).padding(vertical = 4.dp),
                    )
                }
            } else {
                ChatMarkdownInlineText(node, style, onOpenWebUrl)
            }
        }
        is MarkdownHeading -> ChatMarkdownInlineText(
            node,
            onOpenWebUrl = onOpenWebUrl,
            style = style.copy(
                fontSize = style.fontSize * headingScale(kind.level),
                lineHeight = style.lineHeight * headingScale(kind.level),
                fontWeight = FontWeight.Bold,
            ),
            modifier = Modifier.semantics { heading() },
        )
        is MarkdownBulletList -> Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            node.children().forEach { ListItemRow("•", it, style, onOpenWebUrl) }
        }
        is MarkdownOrderedList -> Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            node.children().forEachIndexed { index, item -> ListItemRow("${kind.startNumber + index}${kind.delimiter}", item, style, onOpenWebUrl) }
        }
        MarkdownBlockQuote -> Row(modifier = Modifier.height(IntrinsicSize.Min)) {
            Box(Modifier.width(3.dp).fillMaxHeight().background(Color(0xFFD8DADF)))
            Column(modifier = Modifier.padding(start = 10.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                node.children().forEach { MarkdownBlock(it, style.copy(color = style.color.copy(alpha = 0.75f)), onOpenWebUrl) }
            }
        }
        is MarkdownCodeBlock -> {
            val plan = LocalReplyPlan.current
            val fence = MermaidBlocks.createMermaidBlock(kind.language, kind.content)
            // A fence still open (streaming) is not among the plan's complete ones and stays code until it closes.
            if (plan != null && fence != null && fence.content in plan.completeMermaidFenceKeys) {
                renderMermaid(fence.content, isSystemInDarkTheme(), Modifier, {}, "${plan.ownerKey}:mermaid:${fence.content.hashCode()}")
            } else {
                ChatMarkdownCode(kind.content, kind.language, style)
            }
        }
        is MarkdownIndentedCode -> ChatMarkdownCode(kind.content, "", style)
        is MarkdownMathBlock -> ChatMarkdownFormula(kind.text, null, style)
        MarkdownThematicBreak -> HorizontalDivider(modifier = Modifier.padding(vertical = 12.dp), color = Color(0xFFD8DADF))
        MarkdownTableBlock -> with(RichTextScope) { ChatMarkdownTable(node, LocalReplyTableSegment.current) }
        is MarkdownHtmlBlock -> Text(kind.text.trimEnd(), style = style)
        is MarkdownLinkNode -> Unit
        else -> ChatMarkdownInlineText(node, style, onOpenWebUrl)
    }
}

private fun headingScale(level: Int): Float = when (level) {
    1 -> 1.35f
    2 -> 1.25f
    3 -> 1.15f
    else -> 1.05f
}

@Composable
private fun ListItemRow(marker: String, item: MarkdownNode, style: TextStyle, onOpenWebUrl: (String) -> Unit) {
    Row {
        Text(marker, style = style, modifier = Modifier.padding(end = 6.dp))
        MarkdownBlock(item, style, onOpenWebUrl)
    }
}

/** Code colours on the block's light ground: comment, keyword, string, number, property, function. */
private val codeSyntaxColors = ChatCodeSyntaxColors(
    Color(0xFF8A8F99).value.toLong(), Color(0xFF0033B3).value.toLong(), Color(0xFF067D17).value.toLong(),
    Color(0xFF1750EB).value.toLong(), Color(0xFF871094).value.toLong(), Color(0xFF00627A).value.toLong(),
)

/**
 * A fenced or indented code block: its language (or 代码), a copy action, and the code in a monospace face, scrolled
 * sideways, highlighted for its language off the main thread (plain until the highlight of this text arrives).
 */
@Composable
private fun ChatMarkdownCode(code: String, info: String, style: TextStyle) {
    val context = LocalContext.current
    val language = info.trim().split(Regex("\\s+")).first().ifEmpty { "代码" }
    val shown = code.trimEnd('\n')
    val highlight by produceState(ChatMarkdownSelectionRanges(shown, info, emptyList(), shown), shown, info) {
        produceHighlightSnapshot(shown, info, shown, ::highlightCodeBlockOnDefault)
    }
    val text = remember(highlight, shown) {
        if (highlight.source == shown) highlightCode(shown, highlight.ranges, codeSyntaxColors) else AnnotatedString(shown)
    }
    Column(
        modifier = Modifier.fillMaxWidth()
            .background(Color(0xFFF4F5F7), RoundedCornerShape(8.dp))
            .padding(horizontal = 10.dp, vertical = 6.dp)
            .testTag("chat_markdown_code"),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(language, style = style.copy(fontSize = style.fontSize * 0.8f, color = Color(0xFF8A8F99)), modifier = Modifier.weight(1f))
            TextButton(onClick = {
                context.getSystemService(ClipboardManager::class.java)?.setPrimaryClip(ClipData.newPlainText("code", code.trimEnd('\n')))
            }) { Text("复制代码") }
        }
        Text(
            text,
            style = style.copy(fontFamily = FontFamily.Monospace, fontSize = style.fontSize * 0.85f),
            modifier = Modifier.horizontalScroll(rememberScrollState()),
        )
    }
}

/** A display formula at the text's size, after its list marker when it has one, laid out by RaTeX and scrolled sideways. */
@Composable
private fun ChatMarkdownFormula(latex: String, label: String?, style: TextStyle) {
    val color = style.color.toArgb()
    val sizePx = with(LocalDensity.current) { style.fontSize.toPx() }
    val context = LocalContext.current
    // A formula the engine cannot lay out stays as its source.
    val renderer = remember(latex, color, sizePx) {
        runCatching {
            RaTeXFontLoader.loadFontsBlocking(context)
            DisplayRenderer(RaTeXEngine.render(latex, displayMode = true, color = color), sizePx, RaTeXFontLoader::getTypeface)
        }.getOrNull()
    }
    Row(verticalAlignment = Alignment.CenterVertically) {
        if (label != null) Text(label, style = style, modifier = Modifier.padding(end = 6.dp))
        if (renderer == null) {
            Text(latex, style = style.copy(fontFamily = FontFamily.Monospace))
        } else {
            AndroidView(
                factory = { RatexRenderView(it) },
                update = { view -> view.setRenderer(renderer) },
                modifier = Modifier.padding(vertical = 6.dp).horizontalScroll(rememberScrollState()).testTag("chat_markdown_formula"),
            )
        }
    }
}

private fun inlineText(node: MarkdownNode, onOpenWebUrl: (String) -> Unit): AnnotatedString =
    buildAnnotatedString { appendChatMarkdownInline(node, onOpenWebUrl) }

/** The inline formulas of [node]'s text (not of its code spans), each once. */
private fun MarkdownNode.inlineFormulas(): Set<String> = when (val kind = kind) {
    is TextNode -> splitMath(kind.text).filterIsInstance<ChatLatexFormula>().mapTo(LinkedHashSet()) { it.source }
    else -> children().flatMapTo(LinkedHashSet()) { it.inlineFormulas() }
}

/**
 * [node]'s inline content as text; its inline formulas are drawn in the line by [ChatRaTeXRenderer], each in a
 * placeholder that takes the size the formula reports.
 */
@Composable
private fun ChatMarkdownInlineText(node: MarkdownNode, style: TextStyle, onOpenWebUrl: (String) -> Unit, modifier: Modifier = Modifier) {
    val density = LocalDensity.current
    val sizes = remember { mutableStateMapOf<String, ChatMarkdownFormulaSize>() }
    val inlineContent = node.inlineFormulas().associateWith { source ->
        val size = sizes[source]
        val placeholder = with(density) {
            if (size == null) Placeholder(1.em, 1.em, PlaceholderVerticalAlign.TextCenter)
            else Placeholder(size.widthDp.dp.toSp(), size.heightDp.dp.toSp(), PlaceholderVerticalAlign.TextCenter)
        }
        InlineTextContent(placeholder) {
            ChatRaTeXRenderer(source, ChatLatexDisplayMode.Inline, Modifier.testTag("chat_markdown_inline_formula"), ChatMarkdownFormulaSize(0, 0)) { widthDp, heightDp, _ ->
                sizes[source] = ChatMarkdownFormulaSize(widthDp, heightDp)
            }
        }
    }
    Text(inlineText(node, onOpenWebUrl), style = style, modifier = modifier, inlineContent = inlineContent)
}

/**
 * The inline content of [node] with its styles: bold, italic, struck and code spans, links (opened through
 * [onOpenWebUrl]), an image as its alt text; a soft break is a space, a hard break a new line.
 */
internal fun AnnotatedString.Builder.appendChatMarkdownInline(node: MarkdownNode, onOpenWebUrl: (String) -> Unit) {
    val start = length
    when (val kind = node.kind) {
        is TextNode -> {
            // An inline formula stands as inline content named by its source, its own text (with its delimiters) where
            // the text draws no formulas.
            val ranges = ArrayList<IntRange>()
            splitMathWithCallback(kind.text) { from, to -> ranges += from until to }.forEach { token ->
                if (token is ChatLatexFormula) appendInlineContent(token.source, kind.text.substring(ranges.removeAt(0)))
                else append((token as ChatTextBlock).text)
            }
        }
        is CodeNode -> {
            append(kind.text)
            addStyle(SpanStyle(fontFamily = FontFamily.Monospace, background = Color(0xFFF0F1F3)), start, length)
        }
        SoftBreak -> append(" ")
        HardBreak -> append("\n")
        is MarkdownHtmlInline -> append(kind.text)
        is NamedNode -> withLink(
            LinkAnnotation.Url(kind.url, TextLinkStyles(SpanStyle(color = Color(0xFF3370FF)))) { onOpenWebUrl(kind.url) },
        ) { node.children().forEach { appendChatMarkdownInline(it, onOpenWebUrl) } }
        else -> {
            node.children().forEachIndexed { index, child ->
                // Blocks inside an inline run (a paragraph in a table cell or list item) are separated by a line.
                if (index > 0 && child.kind == MarkdownParagraph) append("\n")
                appendChatMarkdownInline(child, onOpenWebUrl)
            }
            when (kind) {
                MarkdownStrong -> addStyle(SpanStyle(fontWeight = FontWeight.Bold), start, length)
                MarkdownEmphasis -> addStyle(SpanStyle(fontStyle = FontStyle.Italic), start, length)
                MarkdownStrikethrough -> addStyle(SpanStyle(textDecoration = TextDecoration.LineThrough), start, length)
                else -> Unit
            }
        }
    }
}
