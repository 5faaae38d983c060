package com.bravador.ai.chat.rendering.policy

import chat.render.ChatMarkdownRenderPlan
import chat.render.ChatMarkdownRenderPlanRequest
import chat.render.DisplayFormula
import chat.render.LayoutUnit
import chat.render.PlainTextFallback
import com.bravador.ai.chat.ChatMarkdownPart
import com.bravador.ai.chat.MermaidBlocks
import com.bravador.ai.chat.rendering.model.ChatMarkdownRenderPlanMode
import com.bravador.ai.chat.splitMarkdownBlocks
import java.security.MessageDigest
import markdown.MarkdownAstConverter
import org.commonmark.ext.autolink.AutolinkExtension
import org.commonmark.ext.gfm.strikethrough.StrikethroughExtension
import org.commonmark.ext.gfm.tables.TablesExtension
import org.commonmark.parser.Parser
import com.bravador.ai.chat.DisplayFormula as SplitFormula

private val replyParser: Parser = Parser.builder()
    .extensions(listOf(TablesExtension.create(), StrikethroughExtension.create(), AutolinkExtension.create()))
    .build()

/**
 * A reply segment's render plan along the planner's full-parse path (ChatMarkdownRenderPlanner.planMarkdownRender,
 * which is another version's and stays out): the splitter cuts the source into markdown runs and display formulas,
 * each run is parsed (commonmark with tables, strikethrough, autolinks) into the tree's [markdown.MarkdownNode] and
 * laid out by [MarkdownLayoutPlanner] (batched blocks, table row chunks, sliced long paragraphs), each formula is a
 * unit of its own. The whole source is parsed again on each call, so a streamed reply shows all that has arrived.
 * A run that fails to parse stays as its text.
 */
internal fun planReplyMarkdown(request: ChatMarkdownRenderPlanRequest): ChatMarkdownRenderPlan {
    val source = request.source
    val units = ArrayList<LayoutUnit>()
    var usedFallback = false
    splitMarkdownBlocks(source).forEachIndexed { index, part ->
        when (part) {
            is SplitFormula -> units += DisplayFormula("formula:$index:${digest(part.source).take(12)}", part.source, part.leadingLabel)
            is ChatMarkdownPart -> if (part.text.isNotBlank()) {
                units += runCatching {
                    MarkdownLayoutPlanner.buildLayoutUnits(MarkdownAstConverter.convert(replyParser.parse(part.text)), request.layoutKey, index)
                }.getOrElse {
                    usedFallback = true
                    listOf(PlainTextFallback("fallback:$index", part.text, MarkdownLayoutPlanner.measureText(part.text, request.layoutKey)))
                }
            }
        }
    }
    val sourceDigest = digest(source)
    return ChatMarkdownRenderPlan(
        planId = digest(listOf(request.ownerKey, sourceDigest, request.layoutKey.toString(), request.isStreaming.toString()).joinToString("|")).take(24),
        ownerKey = request.ownerKey,
        sourceDigest = sourceDigest,
        sourceChars = source.length,
        normalizedSourceChars = source.length,
        stableSourceChars = if (request.isStreaming) 0 else source.length,
        layoutKey = request.layoutKey,
        mode = if (request.isStreaming) ChatMarkdownRenderPlanMode.Streaming else ChatMarkdownRenderPlanMode.Complete,
        units = units,
        stablePrefixUnitCount = if (request.isStreaming) 0 else units.size,
        decoratedLinkHosts = MarkdownLayoutPlanner.collectNormalizedTexts(units),
        completeMermaidFenceKeys = MermaidBlocks.parseMermaidBlocks(source).mapTo(LinkedHashSet()) { it.content },
        usedFallback = usedFallback,
        streamState = null,
    )
}

private fun digest(value: String): String =
    MessageDigest.getInstance("SHA-256").digest(value.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
