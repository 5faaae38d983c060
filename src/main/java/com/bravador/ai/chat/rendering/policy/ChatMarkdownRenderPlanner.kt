/*
 * Turns chat message markdown into render plans, which are ordered lists of layout units, and maps
 * chat list entries to the keys, flags and presentations the list needs. planMarkdownRender has
 * two routes. A one-shot parse runs when the request is not streaming and the previous plan has no
 * stream state. An incremental route keeps the prefix blocks of the previous
 * ChatMarkdownStreamState and reparses only the suffix through parseMarkdownBlocks. Both routes
 * fall back to PlainTextFallback units when parsing throws. Units whose id and fingerprint match
 * the previous plan take over its AST roots, and the previous plan, passed in by the caller, is
 * the only state carried between calls.
 */
package com.bravador.ai.chat.rendering.policy

import com.bravador.ai.chat.ChatBrowserUseBlock
import com.bravador.ai.chat.ChatMarkdownPart
import com.bravador.ai.chat.ChatMessage
import com.bravador.ai.chat.ChatMessageBodyTone
import com.bravador.ai.chat.ChatMessageRole
import com.bravador.ai.chat.ChatMessageStatus
import com.bravador.ai.chat.ChatPlainTextDetector
import com.bravador.ai.chat.ChatSubMessage
import com.bravador.ai.chat.ChatSubMessageType
import com.bravador.ai.chat.DisplayFormula
import com.bravador.ai.chat.SegmentKey
import com.bravador.ai.chat.findCompleteMermaidFenceKeys
import com.bravador.ai.chat.LatexSanitizer
import com.bravador.ai.chat.MarkdownUtils
import com.bravador.ai.chat.multichat.MultiChatModels
import com.bravador.ai.chat.multichat.MultiChatSequentialReplyGroup
import com.bravador.ai.chat.isRegularToolSubMessage
import com.bravador.ai.chat.rendering.model.ChatBrowserSegmentPlacement
import com.bravador.ai.chat.rendering.model.ChatMarkdownColorRole
import com.bravador.ai.chat.rendering.model.ChatMarkdownRenderPlanMode
import com.bravador.ai.chat.splitMarkdownBlocks
import markdown.MarkdownAstConverter
import markdown.MarkdownDocument
import markdown.MarkdownImage as MarkdownImageNode
import markdown.MarkdownNode
import org.commonmark.ext.autolink.AutolinkExtension
import org.commonmark.ext.gfm.strikethrough.StrikethroughExtension
import org.commonmark.ext.gfm.tables.TablesExtension
import org.commonmark.parser.IncludeSourceSpans
import org.commonmark.parser.Parser
import chat.render.AssistantBlock
import chat.render.AssistantEntry
import chat.render.AstChunk
import chat.render.BrowserExecutionMarkdownUnit
import chat.render.BrowserExecutionStep
import chat.render.BrowserFinal
import chat.render.BrowserHeader
import chat.render.BrowserIntro
import chat.render.BrowserSegment
import chat.render.ChatListEntry
import chat.render.ChatMarkdownRenderPlan
import chat.render.ChatMarkdownRenderPlanRequest
import chat.render.ChatMarkdownStreamBlock
import chat.render.ChatMarkdownStreamState
import chat.render.ChatMessageRenderDescriptor
import chat.render.ChatMultiModelReplyGroupDescriptor
import chat.render.ChatMultiModelReplyPresentation
import chat.render.DisplayFormula as FormulaChunk
import chat.render.LayoutUnit
import chat.render.LegacyMessage
import chat.render.MarkdownLayoutKey
import chat.render.MarkdownUnit
import chat.render.MultiModelBody
import chat.render.MultiModelHeader
import chat.render.PendingStatus
import chat.render.PlainTextFallback
import chat.render.StreamingTail
import chat.render.TableChunk
import chat.render.ThoughtHeader
import chat.render.ThoughtMarkdownUnit
import chat.render.ThoughtStep
import java.security.MessageDigest
import kotlin.math.roundToInt

/**
 * Holds no mutable state of its own; any continuity between calls comes only from the previous
 * plan or request the caller passes back in.
 */
object ChatMarkdownRenderPlanner {

    // Pairs each progression index with a running offset until the offset reaches endOffset.
    fun buildIndexPairs(
        indices: IntProgression,
        startOffset: Int,
        endOffset: Int,
        stepLength: (Int) -> Int,
    ): List<Pair<Int, Int>> = buildList {
        var offset = startOffset
        for (index in indices) {
            // Each step length is clamped to 1..endOffset, so the loop always advances. For
            // example, start 0, end 10 and every step 4 give (i0,0), (i1,4), (i2,8); the offset
            // then reaches 12 and the loop stops.
            if (offset >= endOffset) break
            add(index to offset)
            offset += stepLength(index).coerceIn(1, endOffset)
        }
    }

    /**
     * A null tail returns the units unchanged. An empty tail still appends a StreamingTail, but
     * with height 0 and without measuring.
     */
    fun withTrailingSegment(
        units: List<LayoutUnit>, tailSegment: String?, layoutKey: MarkdownLayoutKey,
    ): List<LayoutUnit> = tailSegment?.let {
        units + StreamingTail(it, if (it.isNotEmpty()) MarkdownLayoutPlanner.measureText(it, layoutKey) else 0)
    } ?: units

    /**
     * Appends the list entries for one browser-use segment. A Tool sub-message becomes a single
     * BrowserIntro or BrowserFinal entry. Otherwise each source item becomes one MarkdownUnit per
     * unit of its snapshot plan, or a BrowserSegment when no usable plan exists. Only the first
     * emitted entry gets topSpacingDp.
     */
    fun addPlacementBlocks(
        target: MutableList<ChatListEntry>, descriptor: ChatMessageRenderDescriptor,
        block: ChatBrowserUseBlock, segmentEntry: ChatSubMessage,
        placement: ChatBrowserSegmentPlacement, snapshots: Map<String, ChatMarkdownRenderPlan>,
        topSpacingDp: Int,
    ) {
        if (segmentEntry.type == ChatSubMessageType.Tool) {
            target += if (placement == ChatBrowserSegmentPlacement.Intro) {
                BrowserIntro(descriptor, block, segmentEntry, topSpacingDp)
            } else {
                BrowserFinal(descriptor, block, segmentEntry, topSpacingDp)
            }
            return
        }
        // The owner key built here uses the same format as segmentOwnerKey builds for a
        // BrowserSegment, which lets the snapshot plan be found under that key.
        descriptor.renderData.sourceLists[segmentEntry].orEmpty().forEachIndexed { itemIndex, item ->
            val resolved = descriptor.resolveSegment(
                segment = item,
                ownerKey = "${descriptor.messageKey}:browser:${block.chatId}:${placement.name.lowercase()}" +
                    ":${item.id}",
                isMarkdownStreaming = block.isGenerating,
            )
            val plan = resolved?.ownerKey?.let(snapshots::get)
            // A missing resolution, a missing snapshot or a snapshot with no units all take the
            // BrowserSegment path.
            if (resolved != null && plan != null && plan.units.isNotEmpty()) {
                plan.units.forEachIndexed { unitIndex, unit ->
                    target += MarkdownUnit(
                        descriptor, resolved, plan, unit, ChatMarkdownColorRole.Primary,
                        topSpacingDp = if (itemIndex == 0 && unitIndex == 0) topSpacingDp else 0,
                    )
                }
            } else {
                target += BrowserSegment(
                    descriptor, block, item, placement,
                    topSpacingDp = if (itemIndex == 0) topSpacingDp else 0,
                )
            }
        }
    }

    /**
     * Computes the bubble grouping for one list entry. It returns null for entries with no
     * baseKey, for non-assistant messages, and for legacy and multi-model entries. The first two
     * arguments are true when the neighbour before or after belongs to a different message.
     */
    fun computeEntryFlags(
        entryIndex: Int,
        entries: List<ChatListEntry>,
    ): ChatAssistantBubblePart? {
        val entry = entries[entryIndex]
        val messageKey = entry.baseKey ?: return null
        if (entry.message?.role != ChatMessageRole.Assistant || entry is LegacyMessage || entry is MultiModelHeader || entry is MultiModelBody) {
            return null
        }
        // At either end of the list, getOrNull yields null, which never equals the non-null
        // messageKey. The entry is then treated as starting or ending its group.
        val sharesPrevious = entries.getOrNull(entryIndex - 1)?.baseKey == messageKey
        val sharesNext = entries.getOrNull(entryIndex + 1)?.baseKey == messageKey
        val item = ((entry as? AssistantBlock)?.block as? SegmentKey)?.segment
        val isPlainSegment = entry !is ThoughtHeader && entry !is BrowserHeader &&
            (item == null || !item.showsThinkingIndicator) &&
            item?.tone != ChatMessageBodyTone.Status &&
            item?.status != ChatMessageStatus.Cancelled
        // Standalone only when no neighbour shares the message and the entry is not a plain
        // segment. For example, a lone ThoughtHeader is standalone, while a lone ordinary text
        // segment is not.
        val isStandalone = !(sharesPrevious || sharesNext || isPlainSegment)
        return ChatAssistantBubblePart(!sharesPrevious, !sharesNext, isStandalone, entry is ThoughtHeader)
    }

    /**
     * Rounds x up to the next multiple of a, and returns 0 for non-positive x. For example,
     * alignUp(1000, 64) computes (1000+63)/64 = 16 and returns 1024. A zero a would divide by
     * zero.
     */
    fun alignUp(x: Int, a: Int): Int {
        if (x <= 0) return 0
        val q = (x + a - 1) / a
        return q * a
    }

    // The tree's layout key in the order its caller passes the values (HomeV2ChatContentKt: font scale, density,
    // markdown width px, viewport): width and viewport in 64/128 px buckets, font scale and density in 5% steps.
    fun createRenderLimits(
        fontScale: Float, density: Float, availableWidthPx:
        Int, viewportPx: Int,
    ) = MarkdownLayoutKey(
        alignUp(availableWidthPx.coerceAtLeast(0), 64),
        alignUp(viewportPx.coerceAtLeast(0), 128),
        alignUp((fontScale.coerceAtLeast(0.5f) * 100).roundToInt(), 5).coerceAtLeast(5),
        alignUp((density.coerceAtLeast(0.5f) * 100).roundToInt(), 5).coerceAtLeast(5),
    )

    /**
     * Builds the render plan for one markdown source. The previous plan supplies reusable units or
     * stream state, and parse failures yield a plan marked usedFallback.
     */
    internal fun planMarkdownRender(
        request: ChatMarkdownRenderPlanRequest,
        previous: ChatMarkdownRenderPlan?,
    ): ChatMarkdownRenderPlan {
        val owner = request.ownerKey
        val layout = request.layoutKey
        val source = request.source
        val allowMergedBody = request.allowMergedBodySelection
        // The one-shot route below runs only for a non-streaming request whose previous plan has
        // no stream state. Every other request goes to the incremental route further down.
        if (!request.isStreaming && previous?.streamState == null) {
            // The digest, blank check and plain-text check all use the normalized text, but
            // sourceChars records the raw length.
            val safeSource = MarkdownUtils.removeHorizontalRules(LatexSanitizer.fixCodeFences(source))
            // While streaming, the stable prefix ends after the last blank line or closed code fence.
            val fullPartition = if (request.isStreaming) {
                if (source.isEmpty()) {
                    StablePrefixPartition(0, "")
                } else {
                    var stableEnd = 0
                    var fenceLength = 0
                    var fenceChar: Char? = null
                    var lineStart = 0
                    while (lineStart < source.length) {
                        val newline = source.indexOf('\n', lineStart)
                        val lineEnd = if (newline >= 0) newline else source.length
                        val nextLineStart = if (newline >= 0) newline + 1 else source.length
                        val line = source.substring(lineStart, lineEnd).trimStart()
                        val marker = line.firstOrNull()?.takeIf { it == '`' || it == '~' }
                        val markerLength = if (marker != null) line.takeWhile { it == marker }.length else 0
                        if (fenceChar == null && marker != null && markerLength >= 3) {
                            fenceLength = markerLength
                            fenceChar = marker
                        } else if (fenceChar != null && marker == fenceChar && markerLength >= fenceLength) {
                            fenceChar = null
                            stableEnd = nextLineStart
                            fenceLength = 0
                        } else if (fenceChar == null && line.isBlank() && newline >= 0) {
                            stableEnd = nextLineStart
                        }
                        lineStart = nextLineStart
                    }
                    StablePrefixPartition(stableEnd, source.substring(stableEnd))
                }
            } else {
                StablePrefixPartition(source.length, "")
            }
            val stableSource = MarkdownUtils.removeHorizontalRules(LatexSanitizer.fixCodeFences(source.substring(0, fullPartition.stablePrefixEnd)))
            // sha256Prefix returns the full hex digest. The plan id hashes owner, digest, layout,
            // mode, merge flag and a constant, then keeps 24 hex characters.
            val requestKey = sha256Prefix(safeSource)
            val mode = if (request.isStreaming) ChatMarkdownRenderPlanMode.Streaming else ChatMarkdownRenderPlanMode.Complete
            val planKey = listOf(owner, requestKey, layout.toString(), mode.name, allowMergedBody.toString(), "7").joinToString("|")
            val planId = sha256Prefix(planKey).take(24)
            // Blank normalized text returns an empty plan without building a parser.
            if (safeSource.isBlank()) {
                return ChatMarkdownRenderPlan(
                    planId = planId,
                    ownerKey = owner,
                    sourceDigest = requestKey,
                    sourceChars = source.length,
                    normalizedSourceChars = safeSource.length,
                    stableSourceChars = fullPartition.stablePrefixEnd,
                    layoutKey = layout,
                    mode = mode,
                    units = emptyList(),
                    stablePrefixUnitCount = 0,
                    decoratedLinkHosts = emptySet(),
                    completeMermaidFenceKeys = emptySet(),
                    usedFallback = false,
                    streamState = null,
                )
            }
            // Plain text keeps the previous units when the raw length, source digest and layout
            // match and they are not the pending placeholder. The identity check below tells whether they were kept, so the
            // other fields are copied only then.
            if (!request.isStreaming && ChatPlainTextDetector.isPlainText(safeSource)) {
                val units = previous
                    ?.takeIf { it.sourceChars == source.length && it.sourceDigest == requestKey && it.layoutKey == layout && it.units.isNotEmpty() && it.units.none { unit -> unit == PendingStatus.INSTANCE } }
                    ?.units
                    ?: listOf(StreamingTail(safeSource, MarkdownLayoutPlanner.measureText(safeSource, layout)))
                val reused = previous?.takeIf { it.units === units }
                return ChatMarkdownRenderPlan(
                    planId = planId,
                    ownerKey = owner,
                    sourceDigest = requestKey,
                    sourceChars = source.length,
                    normalizedSourceChars = safeSource.length,
                    stableSourceChars = safeSource.length,
                    layoutKey = layout,
                    mode = mode,
                    units = units,
                    stablePrefixUnitCount = reused?.stablePrefixUnitCount ?: 0,
                    decoratedLinkHosts = reused?.decoratedLinkHosts ?: emptySet(),
                    completeMermaidFenceKeys = reused?.completeMermaidFenceKeys ?: emptySet(),
                    usedFallback = false,
                    streamState = null,
                )
            }
            try {
                // Block-level source spans are requested here, as in parseMarkdownBlocks. Tables,
                // strikethrough and autolinks are enabled.
                val parser = Parser.builder()
                    .extensions(listOf(TablesExtension.create(), StrikethroughExtension.create(), AutolinkExtension.create()))
                    .includeSourceSpans(IncludeSourceSpans.BLOCKS)
                            .build()
                // splitMarkdownBlocks separates display formulas from markdown text. Formula keys
                // include the part index and a 12-hex digest, so identical formulas at different
                // positions get distinct keys.
                val parts = splitMarkdownBlocks(stableSource)
                val topLevel = ArrayList<LayoutUnit>()
                var singleNode: MarkdownNode? = null
                for ((index, part) in parts.withIndex()) {
                    when (part) {
                        is DisplayFormula -> {
                            val formulaKey = "formula:$index:${sha256Prefix(part.source).take(12)}"
                            topLevel += FormulaChunk(formulaKey, part.source, part.leadingLabel)
                        }
                        is ChatMarkdownPart -> {
                            if (!part.text.isBlank()) {
                                val node = MarkdownAstConverter.convert(parser.parse(part.text))
                                // A tree past the limits throws here. The catch below then
                                // discards every unit built so far and uses the plain text
                                // fallback.
                                MarkdownLayoutPlanner.checkLimits(node)
                                // A candidate for merging into a single body is kept only when the
                                // source is a single markdown part.
                                if (parts.size == 1) {
                                    singleNode = node
                                }
                                topLevel += MarkdownLayoutPlanner.buildLayoutUnits(node, layout, index)
                            }
                        }
                    }
                }
                // Merging is skipped when the previous plan ended in a streaming tail or in a
                // chunk carrying handoff text. The plan then keeps its top-level units.
                val previousHadTail = previous?.units?.any { unit ->
                    unit is StreamingTail ||
                        unit is AstChunk && unit.handoffText != null ||
                        unit is TableChunk && unit.handoffText != null
                } == true
                // tryMergeBody may return null, and the separate top-level units are then used.
                val wholeDocumentUnit = singleNode
                    ?.takeIf { allowMergedBody && !previousHadTail }
                    ?.let { MarkdownLayoutPlanner.tryMergeBody(it, safeSource.length, layout, topLevel) }
                val parsedUnits: List<LayoutUnit> = if (wholeDocumentUnit != null) listOf(wholeDocumentUnit) else topLevel
                // Chunks whose id and fingerprint match the previous plan take over its roots, and
                // a previous streaming tail is handed to the last chunk.
                val unitsWithTail = reuseStableSegments(
                    withTrailingSegment(
                        units = parsedUnits,
                        tailSegment = if (request.isStreaming) fullPartition.tail else null,
                        layoutKey = layout,
                    ),
                    previous,
                )
                return ChatMarkdownRenderPlan(
                    planId = planId,
                    ownerKey = owner,
                    sourceDigest = requestKey,
                    sourceChars = source.length,
                    normalizedSourceChars = safeSource.length,
                    stableSourceChars = fullPartition.stablePrefixEnd,
                    layoutKey = layout,
                    mode = mode,
                    units = unitsWithTail,
                    stablePrefixUnitCount = unitsWithTail.count { it !is StreamingTail },
                    decoratedLinkHosts = MarkdownLayoutPlanner.collectNormalizedTexts(unitsWithTail),
                    completeMermaidFenceKeys = findCompleteMermaidFenceKeys(stableSource),
                    usedFallback = false,
                    streamState = null,
                )
            } catch (error: Exception) {
                // Parsing failed; the plain text fallback below is used instead.
            }
            // The fallback splits the text with the mermaid block parser. Each resulting piece
            // becomes a measured PlainTextFallback, keyed by its index and a 12-hex digest. Links
            // and mermaid keys are left empty.
            val fallbackUnits = ChatMermaidBlockParser.parseMermaidBlocks(stableSource)
                .mapIndexed { index, fence ->
                    PlainTextFallback(
                        "fallback:$index:${sha256Prefix(fence).take(12)}",
                        fence,
                        MarkdownLayoutPlanner.measureText(fence, layout),
                    )
                }
            val unitsWithTail = withTrailingSegment(
                units = fallbackUnits,
                tailSegment = if (request.isStreaming) fullPartition.tail else null,
                layoutKey = layout,
            )
            return ChatMarkdownRenderPlan(
                planId = planId,
                ownerKey = owner,
                sourceDigest = requestKey,
                sourceChars = source.length,
                normalizedSourceChars = safeSource.length,
                stableSourceChars = fullPartition.stablePrefixEnd,
                layoutKey = layout,
                mode = mode,
                units = unitsWithTail,
                stablePrefixUnitCount = fallbackUnits.size,
                decoratedLinkHosts = emptySet(),
                completeMermaidFenceKeys = emptySet(),
                usedFallback = true,
                streamState = null,
            )
        }
        // Incremental route. The plan id here comes from planRequestKey, while sourceDigest still
        // hashes the normalized text.
        val safeSource = MarkdownUtils.removeHorizontalRules(LatexSanitizer.fixCodeFences(source))
        val requestKey = planRequestKey(request)
        // The previous plan is usable only for the same owner and the same layout bucket. A resize
        // therefore discards all reuse.
        val valid = previous
            ?.takeIf {
                it.ownerKey == owner && it.layoutKey == layout
            }
        // Stream state is kept only when both the raw and the normalized sources extend the
        // previous ones. For example, "Hello" growing to "Hello wor" keeps it, while an edit
        // earlier in the text drops it and forces a full reparse.
        val validState = valid?.streamState?.takeIf {
            source.startsWith(it.rawSource) && safeSource.startsWith(it.normalizedSource)
        }
        val mode = if (request.isStreaming) ChatMarkdownRenderPlanMode.Streaming else ChatMarkdownRenderPlanMode.Complete
        // When streaming ends and the previous state required full context, block reuse is
        // disabled and the whole source is reparsed.
        val modeChanged = !request.isStreaming && validState?.fullContextRequired == true
        // When the normalized text is unchanged, the previous plan is copied with a new id, raw
        // length and mode. A completed request widens the stable prefix to the whole raw length
        // and to every unit.
        if (validState != null && safeSource == validState.normalizedSource && !modeChanged) {
            val plan = requireNotNull(valid)
            val stablePrefixEndValue = if (request.isStreaming) plan.stableSourceChars else source.length
            val stablePrefixUnitCountValue = if (request.isStreaming) plan.stablePrefixUnitCount else plan.units.size
            return plan.copy(
                planId = requestKey,
                sourceChars = source.length,
                stableSourceChars = stablePrefixEndValue,
                mode = mode,
                stablePrefixUnitCount = stablePrefixUnitCountValue,
                streamState = ChatMarkdownStreamState(
                    rawSource = source,
                    normalizedSource = validState.normalizedSource,
                    epoch = validState.epoch,
                    blocks = validState.blocks,
                    requiresTableCompletionValidation = validState.requiresTableCompletionValidation,
                    fullContextRequired = validState.fullContextRequired,
                ),
            )
        }
        // A source containing "]:", "$", "\(", "\[" or "\begin{" is parsed through the formula
        // splitter. This also disables prefix reuse, both now and for the next update.
        val fallbackParseAsMath = safeSource.contains("]:") || safeSource.contains('$') || safeSource.contains("\\(") ||
            safeSource.contains("\\[") || safeSource.contains("\\begin{")
        // The epoch comes from the previous state while the stream lasts, so the
        // "stream:<epoch>:…" unit ids stay stable across updates. A fresh stream takes the first
        // 12 characters of the request key.
        val epoch = validState?.epoch ?: requestKey.take(12)
        // Reused blocks are the previous blocks before their split index, which means all but the
        // last block, or all but the last two after a table. Reuse is skipped when the previous
        // state asked for revalidation, when math is present, or when the mode changed.
        val candidate = if (validState != null && !validState.requiresTableCompletionValidation && !fallbackParseAsMath && !modeChanged) {
            validState.blocks.take(findStreamSplitIndex(validState.normalizedSource, validState.blocks))
        } else {
            emptyList()
        }
        // Indexing blocks[candidate.size] stays in range because the split index never exceeds
        // lastIndex. These starts are absolute offsets: a state parsed as math or with the
        // fallback, whose starts are 0, always sets requiresTableCompletionValidation, so its
        // starts are never used here.
        val reuseStartOffset = if (candidate.isEmpty()) 0 else requireNotNull(validState).blocks[candidate.size].normalizedStart
        // Every previous unit, reused or not, is indexed by id, so that reparsed blocks can take
        // over unchanged roots.
        val previousUnits = validState?.blocks.orEmpty().flatMap(ChatMarkdownStreamBlock::units).associateBy { it.unitId }
        // The pair holds the new blocks and whether the fallback was used. On a failure the whole
        // suffix becomes one block of PlainTextFallback units whose ids include the epoch and the
        // start offset.
        val fallback = try {
            parseMarkdownBlocks(safeSource.substring(reuseStartOffset), reuseStartOffset, candidate.size, epoch, request, fallbackParseAsMath, previousUnits) to false
        } catch (error: Exception) {
            val fallbackUnits = ChatMermaidBlockParser.parseMermaidBlocks(safeSource.substring(reuseStartOffset))
                .mapIndexed { index, fence ->
                    PlainTextFallback(
                        "stream:$epoch:fallback:$reuseStartOffset:$index",
                        fence,
                        MarkdownLayoutPlanner.measureText(fence, layout),
                    )
                }
            listOf(ChatMarkdownStreamBlock(reuseStartOffset, fallbackUnits)) to true
        }
        val blocks = candidate + fallback.first
        val units = blocks.flatMap(ChatMarkdownStreamBlock::units)
        val stablePrefixBlockCount = findStreamSplitIndex(safeSource, blocks)
        // True when the split holds back more than the last block, as in the table case. For
        // example, three blocks whose last is an unterminated line after a table give a split of
        // 1, which is less than lastIndex 2.
        val hasUnstableTail = stablePrefixBlockCount < blocks.lastIndex.coerceAtLeast(0)
        // While streaming, the stable end is the start of the first held-back block, or 0 when
        // there are no blocks. A completed request uses the full raw length.
        var stablePrefixEnd = if (request.isStreaming) {
            blocks.getOrNull(stablePrefixBlockCount)?.normalizedStart ?: 0
        } else {
            safeSource.length
        }
        if (!request.isStreaming) {
            stablePrefixEnd = source.length
        } else if (!source.startsWith(safeSource.take(stablePrefixEnd))) {
            stablePrefixEnd = 0
        }
        // While streaming, only units in the stable blocks count. A completed request counts every
        // unit.
        val fingerprintValue = if (request.isStreaming) {
            blocks.take(stablePrefixBlockCount).sumOf { it.units.size }
        } else units.size
        // At most eight distinct link hosts are kept, in block order.
        val decoratedLinkHosts = blocks.asSequence().flatMap { it.decoratedLinkHosts }.distinct().take(8).toSet()
        val completeMermaidFenceKeys = findCompleteMermaidFenceKeys(safeSource)
        // Math parsing or the fallback forces the next update to reparse from the start.
        // fullContextRequired stays set for the rest of a stream once it is set, and is false for
        // a completed request.
        val nextState = ChatMarkdownStreamState(
            rawSource = request.source,
            normalizedSource = safeSource,
            epoch = epoch,
            blocks = blocks,
            requiresTableCompletionValidation = fallbackParseAsMath || fallback.second,
            fullContextRequired = request.isStreaming && (validState?.fullContextRequired == true || hasUnstableTail),
        )
        return ChatMarkdownRenderPlan(
            planId = requestKey,
            ownerKey = owner,
            sourceDigest = sha256Prefix(safeSource),
            sourceChars = source.length,
            normalizedSourceChars = safeSource.length,
            stableSourceChars = stablePrefixEnd,
            layoutKey = layout,
            mode = mode,
            units = units,
            stablePrefixUnitCount = fingerprintValue,
            decoratedLinkHosts = decoratedLinkHosts,
            completeMermaidFenceKeys = completeMermaidFenceKeys,
            usedFallback = fallback.second,
            streamState = nextState,
        )
    }

    /**
     * Hashes the owner, the raw source after fence fixing, the layout, both flags and two
     * constants, joined with NUL separators, so adjacent fields cannot run into each other.
     */
    internal fun planRequestKey(request: ChatMarkdownRenderPlanRequest) = sha256Prefix(
        listOf(
            request.ownerKey, LatexSanitizer.fixCodeFences(request.source), request.layoutKey.toString(),
            request.isStreaming.toString(), request.allowMergedBodySelection.toString(), "1", "7",
        ).joinToString("\u0000"),
    )

    /**
     * Each candidate id is the entry's baseKey plus the fence index. Its content must appear among
     * the plan's complete mermaid fence keys, which are computed from the plan's source.
     */
    internal fun collectHighlightSpans(entry: ChatListEntry): List<MermaidCandidate> {
        val renderEntry = entry as? MarkdownUnit ?: return emptyList()
        val plan = renderEntry.plan
        if (renderEntry.colorRole != ChatMarkdownColorRole.Primary || plan.mode != ChatMarkdownRenderPlanMode.Complete || renderEntry.source.isStreaming) return emptyList()
        val chunk = renderEntry.unit as? AstChunk ?: return emptyList()
        // Ids use the index within all fences, so skipping non-top-level or incomplete fences does
        // not renumber the rest. Only primary, complete, non-streaming AstChunk entries qualify.
        return chunk.mermaidFences.mapIndexedNotNull { index, fence ->
            if (!fence.topLevel || fence.key.content !in plan.completeMermaidFenceKeys) null
            else MermaidCandidate("${renderEntry.baseKey}:$index", fence.key.content)
        }
    }

    fun createRenderLimitsPlaceholder() = Unit

    /**
     * Returns the plan and the AstChunk behind a markdown entry. A multi-model body is unwrapped
     * to the assistant entry it contains, and any unit that is not an AstChunk, such as a table,
     * yields null.
     */
    fun resolveEntryPair(entry: ChatListEntry): Pair<ChatMarkdownRenderPlan, AstChunk>? {
        val renderEntry = when (entry) {
            is MarkdownUnit -> entry.plan to entry.unit
            is ThoughtMarkdownUnit -> entry.plan to entry.unit
            is BrowserExecutionMarkdownUnit -> entry.plan to entry.unit
            is MultiModelBody -> return (entry.group as? AssistantEntry)?.entry?.let(::resolveEntryPair)
            else -> return null
        }
        return (renderEntry.second as? AstChunk)?.let { renderEntry.first to it }
    }

    /**
     * Applies the same filtering as collectHighlightSpans and returns only the candidates' owner
     * keys.
     */
    fun extractEntryKeys(entry: ChatListEntry): ArrayList<String> =
        collectHighlightSpans(entry).mapTo(ArrayList(), MermaidCandidate::ownerKey)

    /**
     * Parses a normalized suffix into stream blocks, one per top-level block. Unit ids are
     * "stream:<epoch>:block:<N>:<i>", where N continues from blockOffset. For example, after 3
     * reused blocks the first new unit is "…:block:3:0".
     */
    internal fun parseMarkdownBlocks(
        source: String,
        absoluteOffset: Int,
        blockOffset: Int,
        epoch: String,
        request: ChatMarkdownRenderPlanRequest,
        parseAsMath: Boolean,
        previousUnits: Map<String, LayoutUnit>,
    ): List<ChatMarkdownStreamBlock> {
        if (source.isBlank()) return emptyList()
        val parser = Parser.builder()
            .extensions(listOf(TablesExtension.create(), StrikethroughExtension.create(), AutolinkExtension.create()))
            .includeSourceSpans(IncludeSourceSpans.BLOCKS)
            .build()
        val parts = ArrayList<ChatMarkdownStreamBlock>()
        // Without math the whole suffix is parsed as one markdown part. With math, formulas become
        // separate blocks with start 0.
        val lengtherBlocks = if (parseAsMath) splitMarkdownBlocks(source) else listOf(ChatMarkdownPart(source))
        for (part in lengtherBlocks) {
            when (part) {
                is DisplayFormula -> {
                    val key = "stream:$epoch:block:${parts.size + blockOffset}:0"
                    val unit: LayoutUnit = FormulaChunk(key, part.source, part.leadingLabel)
                    // A formula unit already present under the same key and equal in value is kept
                    // as the old instance.
                    val finalUnit = previousUnits[key]?.takeIf { it == unit } ?: unit
                    parts += ChatMarkdownStreamBlock(
                        normalizedStart = 0,
                        units = listOf(finalUnit),
                    )
                }
                is ChatMarkdownPart -> {
                    val markdownText = part.text
                    if (!markdownText.isBlank()) {
                        val document = parser.parse(markdownText)
                        val ast = MarkdownAstConverter.convert(document)
                        // Needs the parser's IncludeSourceSpans.BLOCKS setting. Without source
                        // spans, first() throws on every block. checkLimits throws on a tree
                        // past its node or depth limit (the caller's catch then falls back).
                        val blockStarts = generateSequence(document.firstChild) { it.next }
                            .map { it.sourceSpans.first().inputIndex }
                            .toList()
                        MarkdownLayoutPlanner.checkLimits(ast)
                        val topLevelNodes = generateSequence(ast.links.firstChild) { it.links.next }.toList()
                        // The starts are absolute offsets into the full normalized source; for
                        // example, an absoluteOffset of 120 and a block at input index 5 give 125.
                        // With math every start is 0, because indexes within one split part do not
                        // map to the source.
                        val relativeStarts = if (parseAsMath) {
                            List(topLevelNodes.size) { 0 }
                        } else {
                            blockStarts.map { it + absoluteOffset }.also {
                                // The number of top-level CommonMark blocks must equal the number
                                // of converted nodes. If they differ, this throws, and the caller's
                                // catch switches the whole suffix to plain text fallback.
                                require(it.size == topLevelNodes.size)
                            }
                        }
                        topLevelNodes.forEachIndexed { partIndex, node ->
                            val offset = parts.size + blockOffset
                            val unitPrefix = "stream:$epoch:block:$offset"
                            val rawUnits = MarkdownLayoutPlanner.buildLayoutUnits(
                                MarkdownLayoutPlanner.combineNodes(listOf(node)),
                                request.layoutKey,
                                0,
                            ).mapIndexed { unitIndex, rawUnit ->
                                val key = "$unitPrefix:$unitIndex"
                                val finalUnit = when (rawUnit) {
                                    is AstChunk -> rawUnit.copy(
                                        unitId = key,
                                        hasLeadingBlockSpacing = rawUnit.hasLeadingBlockSpacing || (offset > 0 && unitIndex == 0),
                                    )
                                    is TableChunk -> rawUnit.copy(
                                        unitId = key,
                                        tableKey = unitPrefix,
                                        hasLeadingBlockSpacing = rawUnit.hasLeadingBlockSpacing || (offset > 0 && unitIndex == 0),
                                    )
                                    else -> rawUnit
                                }
                                val old = previousUnits[key]
                                // Reuse the previous root when the content is unchanged.
                                when {
                                    finalUnit is AstChunk && old is AstChunk && finalUnit.fingerprint == old.fingerprint -> {
                                        val reused = finalUnit.copy(root = old.root)
                                        // Returning the old instance when the copy is equal to it
                                        // preserves identity, not just equality, for unchanged
                                        // units.
                                        if (reused == old) old else reused
                                    }
                                    finalUnit is TableChunk && old is TableChunk && finalUnit.fingerprint == old.fingerprint -> {
                                        val reused = finalUnit.copy(root = old.root)
                                        if (reused == old) old else reused
                                    }
                                    else -> finalUnit
                                }
                            }
                            parts += ChatMarkdownStreamBlock(
                                relativeStarts[partIndex],
                                rawUnits,
                                MarkdownLayoutPlanner.collectNormalizedTexts(rawUnits),
                            )
                        }
                    }
                }
            }
        }
        return parts
    }

    /**
     * Derives the owner key under which an entry's markdown plan is stored. Step keys exist only
     * for non-blank text. Segment keys exist only for markdown with non-blank text and no search
     * results; otherwise the result is null.
     */
    fun segmentOwnerKey(entry: ChatListEntry): String? {
        if (entry is MultiModelBody) {
            return (entry.group as? AssistantEntry)?.entry?.let(::segmentOwnerKey)
        }
        if (entry is MarkdownUnit) {
            return entry.source.ownerKey
        }
        if (entry is ThoughtMarkdownUnit) {
            return entry.source.ownerKey
        }
        if (entry is BrowserExecutionMarkdownUnit) {
            return entry.source.ownerKey
        }
        if (entry is ThoughtStep) {
            val step = entry.step
            val content = step.text
            return if (content != null && !content.isBlank()) {
                "${entry.descriptor.messageKey}:thought:${entry.block.id}:step:${step.id}"
            } else {
                null
            }
        }
        if (entry is BrowserExecutionStep) {
            val step = entry.item
            val content = step.text
            return if (content != null && !content.isBlank()) {
                "${entry.descriptor.messageKey}:browser:${entry.block.chatId}:step:${step.id}"
            } else {
                null
            }
        }
        if (entry is BrowserSegment) {
            val item = entry.segment
            return if (item.rendersMarkdown && !item.text.isBlank() && item.searchResults.isEmpty()) {
                "${entry.descriptor.messageKey}:browser:${entry.block.chatId}:${entry.placement.name.lowercase()}:${item.id}"
            } else {
                null
            }
        }
        if (entry is AssistantBlock) {
            val item = (entry.block as? SegmentKey)?.segment
                ?.takeIf { it.rendersMarkdown && !it.text.isBlank() && it.searchResults.isEmpty() }
            if (item != null) {
                return "${entry.descriptor.messageKey}:segment:${item.id}"
            }
        }
        return null
    }

    /**
     * Orders the replies of a multi-model message. Replies containing regular tool sub-messages go
     * first, in their original order, and are not passed through visibleModels. Collapsing applies
     * only when it is requested and there are no tool replies.
     */
    internal fun buildMultiModelPresentation(
        descriptor: ChatMessageRenderDescriptor,
        revealedModelKeys: Set<String>,
        collapseUntilRevealed: Boolean,
    ): ChatMultiModelReplyPresentation {
        val replies = descriptor.multiModelGroups
        if (descriptor.isMultiModelReply && replies.isNotEmpty()) {
            val (toolReplies, otherReplies) = replies.partition { reply ->
                reply.descriptor.message.subMessages.any(::isRegularToolSubMessage)
            }
            val collapse = collapseUntilRevealed && toolReplies.isEmpty()
            val ordered = MultiChatModels.visibleModels(
                descriptor.message.selectedModels.map(Any::toString),
                otherReplies.mapTo(ArrayList()) { MultiChatSequentialReplyGroup(it.modelName, it, it.isFinished) },
                revealedModelKeys,
                collapse,
            ).map { it.payload as ChatMultiModelReplyGroupDescriptor }
            // Among the ordered replies, the first is never collapsed. A later one is collapsed
            // while its normalized model name has not been revealed.
            val collapsedReplyKeys = ordered.mapIndexedNotNull { index, reply ->
                reply.modelKey.takeIf {
                    collapse && index > 0 && MultiChatModels.normalizeModelKey(reply.modelName) !in revealedModelKeys
                }
            }.toSet()
            return ChatMultiModelReplyPresentation(toolReplies + ordered, collapsedReplyKeys)
        }
        return ChatMultiModelReplyPresentation(emptyList(), emptySet())
    }

    /**
     * Returns the last plan whenever both a last request and a last plan exist. Otherwise it
     * builds a placeholder holding only PendingStatus; planMarkdownRender's plain-text route
     * refuses to reuse units that contain this placeholder.
     */
    internal fun buildPendingPlan(
        request: ChatMarkdownRenderPlanRequest,
        lastRequest: ChatMarkdownRenderPlanRequest?,
        lastPlan: ChatMarkdownRenderPlan?,
    ): ChatMarkdownRenderPlan {
        if (lastRequest == request && lastPlan != null) return lastPlan
        if (lastRequest != null && lastPlan != null) return lastPlan
        return ChatMarkdownRenderPlan(
            planId = "pending:${request.ownerKey}",
            ownerKey = request.ownerKey,
            sourceDigest = "pending",
            sourceChars = 0,
            normalizedSourceChars = 0,
            stableSourceChars = 0,
            layoutKey = request.layoutKey,
            mode = if (request.isStreaming) ChatMarkdownRenderPlanMode.Streaming else ChatMarkdownRenderPlanMode.Complete,
            units = listOf(PendingStatus.INSTANCE),
            stablePrefixUnitCount = 0,
            decoratedLinkHosts = emptySet(),
            completeMermaidFenceKeys = emptySet(),
            usedFallback = true,
            streamState = null,
        )
    }

    /**
     * Replaces each AstChunk or TableChunk that matches a previous chunk by id and fingerprint
     * with a copy holding the old root. The old instance is returned itself when the copy equals
     * it. A plan with no previous plan passes through unchanged.
     */
    fun reuseStableSegments(
        units: List<LayoutUnit>,
        lastPlan: ChatMarkdownRenderPlan?,
    ): List<LayoutUnit> {
        if (lastPlan == null) return units
        val previousUnits = lastPlan.units
        val previousByKey = previousUnits
            .filter { it is AstChunk || it is TableChunk }
            .associateBy { it.unitId }
        val result = units.map { unit ->
            when (unit) {
                is AstChunk -> {
                    val old = previousByKey[unit.unitId] as? AstChunk
                    if (old == null || old.fingerprint != unit.fingerprint) {
                        unit
                    } else {
                        val reused = unit.copy(root = old.root)
                        if (reused == old) old else reused
                    }
                }
                is TableChunk -> {
                    val old = previousByKey[unit.unitId] as? TableChunk
                    if (old == null || old.fingerprint != unit.fingerprint) {
                        unit
                    } else {
                        val reused = unit.copy(root = old.root)
                        if (reused == old) old else reused
                    }
                }
                else -> unit
            }
        }
        // Carry the previous streaming tail over onto the last chunk.
        val previousTail = previousUnits.filterIsInstance<StreamingTail>().lastOrNull() ?: return result
        val tailText = previousTail.text
        val lastChunkIndex = result.indexOfLast { it is AstChunk || it is TableChunk }
        if (lastChunkIndex < 0) return result
        // Nothing is carried over when the new units have no chunk or already end in their own
        // streaming tail.
        if (result.any { it is StreamingTail }) return result
        val withTail = result.toMutableList()
        withTail[lastChunkIndex] = when (val chunk = result[lastChunkIndex]) {
            is AstChunk -> chunk.copy(
                unitId = "stream-tail",
                root = chunk.root,
                handoffText = tailText.takeIf { it.isNotEmpty() },
            )
            is TableChunk -> chunk.copy(
                unitId = "stream-tail",
                root = chunk.root,
                handoffText = tailText.takeIf { it.isNotEmpty() },
            )
            else -> chunk
        }
        return withTail
    }

    /**
     * Splits a document's top-level children into runs of text nodes and image blocks. Only
     * top-level image nodes count, and null is returned when there are none. The title is used as
     * the image description, or else the trimmed literal text of its descendants; for example, a
     * blank title with alt "cat" gives "cat".
     */
    fun collectImageBlocks(astNode: MarkdownNode): ArrayList<ScrollEvent>? {
        if (astNode.kind != MarkdownDocument) return null
        val result = ArrayList<ScrollEvent>()
        val textNodes = ArrayList<MarkdownNode>()
        for (node in generateSequence(astNode.links.firstChild) { it.links.next }) {
            val image = node.kind as? MarkdownImageNode
            if (image == null) {
                textNodes += node
                continue
            }
            if (textNodes.isNotEmpty()) {
                result += ChatMarkdownTextBlock(textNodes.toList())
                textNodes.clear()
            }
            val description = descendants(node).mapNotNull { it.literal }.joinToString("").trim()
            val title = image.title.trim()
            val fallbackDescription = if (!title.isBlank()) title else description
            result += ChatMarkdownImageBlock(
                ChatMarkdownBlockImageModel(
                    imageUrl = image.url,
                    title = fallbackDescription,
                ),
            )
        }
        if (textNodes.isNotEmpty()) {
            result += ChatMarkdownTextBlock(textNodes.toList())
            textNodes.clear()
        }
        return result.takeIf { blocks -> blocks.any { it is ChatMarkdownImageBlock } }
    }

    /**
     * Depth-first pre-order walk; the recursion goes as deep as the tree.
     */
    private fun descendants(node: MarkdownNode): Sequence<MarkdownNode> = sequence {
        for (child in generateSequence(node.links.firstChild) { it.links.next }) {
            yield(child)
            yieldAll(descendants(child))
        }
    }

    /**
     * Returns the full lowercase hex SHA-256 of the UTF-8 bytes, 64 characters long. Callers
     * shorten it with take where needed.
     */
    fun sha256Prefix(value: String): String =
        MessageDigest.getInstance("SHA-256")
            .digest(value.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }

    /**
     * By default the last block is held back as unstable; with zero or one block the split is 0.
     * When the block before the last contains a table and the last block has no line break after
     * its start, that table is held back too.
     */
    fun findStreamSplitIndex(normalizedSource: String, blocks: List<ChatMarkdownStreamBlock>): Int {
        val defaultSplit = blocks.lastIndex.coerceAtLeast(0)
        if (defaultSplit == 0) return 0
        val tableBlockFollowing = blocks[defaultSplit - 1].units.any { it is TableChunk }
        val notFollowedByNewline = normalizedSource.indexOfAny(charArrayOf('\n', '\r'), startIndex = blocks[defaultSplit].normalizedStart) == -1
        return if (tableBlockFollowing && notFollowedByNewline) defaultSplit - 1 else defaultSplit
    }

    /**
     * A rough size made of character counts plus 64 per reference or search result, summed over
     * sub-messages as Long. For example, 100 characters and 2 references give 228 before
     * sub-messages are added.
     */
    fun estimateMessageSize(message: ChatMessage): Long {
        val base = message.content.length.toLong() + message.htmlContent.orEmpty().length + message.references.size * 64L
        return message.subMessages.fold(base) { total, s -> total + (s.content.length.toLong() + s.reasoningContent.length + s.metadata.orEmpty().length + s.searchResults.size * 64L + s.references.size * 64L) }
    }

    /**
     * Uses the same terms that estimateMessageSize adds for each sub-message.
     */
    fun estimateSubMessageSize(subMessage: ChatSubMessage): Long =
        subMessage.content.length.toLong() + subMessage.reasoningContent.length + subMessage.metadata.orEmpty().length + subMessage.searchResults.size * 64L + subMessage.references.size * 64L

    // Column width with tabs expanded to the next multiple of four.
    fun computeTabAdjustedLength(text: String): Int {
        var widthAfter = 0
        text.forEach { char ->
            widthAfter = if (char == '\t') widthAfter + 4 - widthAfter % 4 else widthAfter + 1
        }
        return widthAfter
    }
}
