package com.bravador.ai.chat.rendering.ui

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.material3.LocalContentColor
import chat.render.ChatMessageRenderDescriptor
import com.bravador.ai.chat.ChatMessage
import com.bravador.ai.chat.RatexRenderView
import com.bravador.ai.chat.SegmentKey
import com.bravador.ai.chat.buildMessageItems
import com.bravador.ai.chat.collectExpandableBlockIds
import com.halilibo.richtext.markdown.Markdown
import com.halilibo.richtext.ui.material3.RichText
import io.ratex.DisplayRenderer
import io.ratex.RaTeXEngine
import io.ratex.RaTeXFontLoader

/**
 * A reply's body drawn through its render descriptor (F1): the descriptor's blocks, as the list lays them out, give
 * the body segments, and its markdown source cache tells which of them are markdown (a plain status line, a notice,
 * a segment with search results or with its own source list stays as written). Markdown goes to the rich-text
 * renderer (headings, lists, quotes, code blocks, tables, links opened through [onOpenLink]); a display formula on
 * lines of its own (`$$...$$` or `\[...\]`) is laid out by the RaTeX engine and drawn by the formula view. The
 * reply's thought, browser-run and artifact blocks have no row here yet; a reply without body segments shows its text.
 */
@Composable
internal fun ChatReplyMarkdownContent(message: ChatMessage, onOpenLink: (String) -> Unit, modifier: Modifier = Modifier) {
    val descriptor = remember(message) {
        val blocks = buildMessageItems(message, false)
        ChatMessageRenderDescriptor(
            message = message,
            messageKey = message.stableListKey?.takeIf { it.isNotBlank() } ?: message.id,
            blocks = blocks,
            expandableBlockIds = collectExpandableBlockIds(blocks),
            isMultiModelReply = false,
            multiModelGroups = emptyList(),
        )
    }
    val segments = descriptor.expandedBlocks(emptyMap()).filterIsInstance<SegmentKey>().map { it.segment }
    Column(modifier = modifier) {
        if (segments.isEmpty()) Text(message.content)
        segments.forEach { segment ->
            val source = descriptor.resolveSegment(segment, "${descriptor.messageKey}:segment:${segment.id}", message.generating)
            if (source == null) {
                Text(segment.text)
            } else {
                splitDisplayFormulas(source.text).forEach { part ->
                    if (part is ReplyPart.Formula) ChatReplyFormula(part.latex, part.label) else ChatReplyMarkdown(part.text, onOpenLink)
                }
            }
        }
    }
}

@Composable
private fun ChatReplyMarkdown(text: String, onOpenLink: (String) -> Unit) {
    if (text.isBlank()) return
    RichText(modifier = Modifier.testTag("chat_reply_markdown")) {
        Markdown(text, onLinkClicked = onOpenLink)
    }
}

/** A display formula at the reply's text size (17 sp) after its list marker, scrolled sideways when it is wider than the bubble. */
@Composable
private fun ChatReplyFormula(latex: String, label: String?) = Row(verticalAlignment = Alignment.CenterVertically) {
    val color = LocalContentColor.current.toArgb()
    val sizePx = with(LocalDensity.current) { 17.sp.toPx() }
    if (label != null) Text(label, modifier = Modifier.padding(end = 6.dp))
    AndroidView(
        factory = { context -> RaTeXFontLoader.loadFontsBlocking(context); RatexRenderView(context) },
        update = { view -> view.setRenderer(DisplayRenderer(RaTeXEngine.render(latex, displayMode = true, color = color), sizePx, RaTeXFontLoader::getTypeface)) },
        modifier = Modifier.padding(vertical = 6.dp).horizontalScroll(rememberScrollState()).testTag("chat_reply_formula"),
    )
}

private sealed class ReplyPart(val text: String) {
    class Markdown(text: String) : ReplyPart(text)

    /** A display formula; [label] is the list marker written before it on its line ("1."), if any. */
    class Formula(val latex: String, val label: String?) : ReplyPart(latex)
}

private val formulaLabel = Regex("""^(\d+[.)]|[-*+])\s+(?=\$\$|\\\[)""")

/**
 * Splits [text] into markdown and display formulas. A formula opens on a line that starts with `$$` or `\[` (after
 * an optional list marker, its label) and closes at the end of that line, or on a later line where the closer stands
 * once, at its end. Code fences are kept whole, so a `$$` inside a code block stays code; a formula that never
 * closes stays markdown.
 */
private fun splitDisplayFormulas(text: String): List<ReplyPart> {
    val parts = ArrayList<ReplyPart>()
    val markdown = StringBuilder()
    val lines = text.lines()
    var fence: String? = null
    var index = 0
    while (index < lines.size) {
        val line = lines[index]
        val trimmed = line.trim()
        if (fence != null || trimmed.startsWith("```") || trimmed.startsWith("~~~")) {
            if (fence == null) fence = trimmed.take(3) else if (trimmed.startsWith(fence)) fence = null
            markdown.append(line).append('\n')
            index++
            continue
        }
        val label = formulaLabel.find(trimmed)?.groupValues?.get(1)
        val opened = label?.let { trimmed.substring(formulaLabel.find(trimmed)!!.value.length) } ?: trimmed
        val close = when {
            opened.startsWith("$$") -> "$$"
            opened.startsWith("\\[") -> "\\]"
            else -> null
        }
        val body = close?.let { opened.substring(2) }
        val end = close?.let { closing ->
            if (body!!.endsWith(closing)) {
                index
            } else {
                (index + 1 until lines.size).firstOrNull { lines[it].trimEnd().let { l -> l.endsWith(closing) && l.indexOf(closing) == l.length - 2 } }
            }
        }
        if (close == null || end == null) {
            markdown.append(line).append('\n')
            index++
            continue
        }
        val latex = (listOf(body!!) + if (end == index) emptyList() else lines.subList(index + 1, end + 1))
            .joinToString("\n").trimEnd().removeSuffix(close).trim()
        if (markdown.isNotBlank()) parts += ReplyPart.Markdown(markdown.toString())
        markdown.setLength(0)
        if (latex.isNotEmpty()) parts += ReplyPart.Formula(latex, label)
        index = end + 1
    }
    if (markdown.isNotBlank()) parts += ReplyPart.Markdown(markdown.toString())
    return parts
}
