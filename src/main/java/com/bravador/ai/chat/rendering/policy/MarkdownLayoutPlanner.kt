/*
 * Turns a parsed Markdown tree into an ordered list of layout units. Each unit is a self-contained
 * subtree with an id, a SHA-256 digest of its node kinds and a pixel height estimate scaled by the
 * layout key's font, density, width and viewport buckets. buildLayoutUnits walks the top-level
 * blocks once, keeping a buffer of small blocks and its running height. Tables are cut into row
 * chunks and rebuilt, tall plain paragraphs are sliced into fragment groups, atomic blocks stand
 * alone, and everything else is batched. Heights come from measureBlock's glyph-width heuristics.
 * tryMergeBody takes the finished units and may replace them with one chunk for a small, simple
 * body; checkLimits bounds node count and depth.
 */
package com.bravador.ai.chat.rendering.policy

import com.bravador.ai.chat.ChatLatexFormula
import com.bravador.ai.chat.ChatTextBlock
import com.bravador.ai.chat.MermaidBlocks
import com.bravador.ai.chat.extractHost
import com.bravador.ai.chat.splitMath
import com.bravador.ai.chat.rendering.model.ChatMarkdownAtomicReason
import chat.render.AstChunk
import chat.render.DisplayFormula
import chat.render.LayoutUnit
import chat.render.MarkdownLayoutKey
import chat.render.MermaidFenceKey
import chat.render.PendingStatus
import chat.render.PlainTextFallback
import chat.render.StreamingTail
import chat.render.TableChunk
import markdown.CodeNode
import markdown.HardBreak
import markdown.MarkdownBlockQuote
import markdown.MarkdownBulletList
import markdown.MarkdownCodeBlock
import markdown.MarkdownDocument
import markdown.MarkdownEmphasis
import markdown.MarkdownHeading
import markdown.MarkdownHtmlBlock
import markdown.MarkdownImage
import markdown.MarkdownIndentedCode
import markdown.MarkdownLinkNode
import markdown.MarkdownListItem
import markdown.MarkdownMathBlock
import markdown.MarkdownNode
import markdown.MarkdownOrderedList
import markdown.MarkdownParagraph
import markdown.MarkdownStrong
import markdown.MarkdownTableBlock
import markdown.MarkdownTableBody
import markdown.MarkdownTableCell
import markdown.MarkdownTableHead
import markdown.MarkdownTableRow
import markdown.NamedNode
import markdown.NodeLinks
import markdown.SoftBreak
import markdown.TextNode
import java.security.MessageDigest
import java.util.ArrayDeque
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

/**
 * Its only stored value is the constant sentenceBreakChars set; buffers and running totals live in
 * locals and Ref holders passed between helpers.
 */
internal object MarkdownLayoutPlanner {

    // Splits the top-level blocks of a document into layout units: tables into row chunks,
    // oversized paragraphs into slices, and small blocks batched together.
    fun buildLayoutUnits(root: MarkdownNode, layoutKey: MarkdownLayoutKey, source: Int): List<LayoutUnit> {
        // Both buckets are percentages: the code divides them by 100, so 100 means a factor of
        // 1.0.
        val fontScale = layoutKey.fontScaleBucket
        val density = layoutKey.densityBucket
        val children = root.children().toList()
        // An empty document yields no units, and the final flush is skipped as well.
        if (children.isEmpty()) return emptyList()
        // A non-positive viewport bucket falls back to 1920. At 1920, segmentThreshold is 1440,
        // inlineThreshold is 2880 and tableThreshold is 1056.
        val viewportHeight = layoutKey.viewportHeightBucketPx.takeIf { it > 0 } ?: 1920
        val segmentThreshold = (viewportHeight.toFloat() * 0.75f).roundToInt()
        val inlineThreshold = (viewportHeight.toFloat() * 1.5f).roundToInt()
        val tableThreshold = (viewportHeight.toFloat() * 0.55f).roundToInt().coerceAtLeast(1)

        val units = ArrayList<LayoutUnit>()
        // The buffer holds consecutive non-atomic estimates, and bufferEstimate is their summed
        // height. flushInlineBuffer empties the buffer and resets the sum together.
        val inlineBuffer = ArrayList<NodeEstimate>()
        val bufferEstimate = Ref.IntRef()
        // It grows only in the table branch, so it is the table's position among tables, not among
        // all blocks.
        var blockIndex = 0

        children.forEach { child ->
            if (child.kind == MarkdownTableBlock) {
                // Batched blocks that came before the table are emitted first, so the order of
                // units follows document order.
                flushInlineBuffer(inlineBuffer, units, bufferEstimate, source)

                // Every chunk of this table shares this key. It is built from the source id, the
                // table index and the first 12 hex characters of the whole-table digest.
                val treeDigest = MarkdownLayoutPlanner.digestTree(listOf(child))
                val tablePrefix = "table:" + source.toString() + ":" + blockIndex.toString() + ":"
                val tableBlockKey = tablePrefix + treeDigest.take(12)
                // True whenever the table has a head section, even if that section has no rows.
                val hasBoldRow = child.children().any { it.kind == MarkdownTableHead }

                // Returns the rows of the head and body sections in document order, each flagged
                // by whether it came from the head.
                val allEntries = MarkdownLayoutPlanner.collectTaskItems(child)
                // The whole table as text, row by row, for copy, expand and CSV download.
                val tableTextRows = allEntries.map { entry ->
                    entry.row.children().filter { it.kind is MarkdownTableCell }.map(TablePlainTextRowsPlainText()).toList()
                }
                val rowChunks = if (allEntries.isEmpty()) {
                    emptyList<TableRowChunk>()
                } else {
                    // The widest row sets the column count, with a minimum of 1. Every chunk of
                    // the table reports this same value.
                    val colCount = allEntries.maxOf { entry -> entry.row.children().count { it.kind is MarkdownTableCell } }.coerceAtLeast(1)
                    val chunks = ArrayList<TableRowChunk>()
                    val pending = ArrayList<TableRowSource>()
                    val pendingMetric = Ref.IntRef()
                    // Closes the current chunk with the pending rows and their summed height, then
                    // resets both. It does nothing when no rows are pending.
                    fun flush() {
                        if (pending.isEmpty()) return
                        chunks.add(TableRowChunk(pending.toList(), colCount, pendingMetric.element))
                        pending.clear()
                        pendingMetric.element = 0
                    }

                    for (entry in allEntries) {
                        val densityFactor = density / 100.0f
                        // At scale and density 100, each line is 20px and padding is 32px for a
                        // header row or 24px for a body row.
                        val lineHeightPx = (20 * (fontScale / 100.0f) * densityFactor).roundToInt().coerceAtLeast(1)
                        val paddingPx = ((if (entry.isHeader) 16 else 12) * densityFactor * 2).roundToInt()
                        // A row's line count is the most lines in any of its cells, where a cell
                        // has its breaks plus 1. A row with no cells counts as 1. For example, a
                        // body row with one break in a cell is 2*20+24 = 64px.
                        val entryLines = entry.row.children().filter { it.kind is MarkdownTableCell }
                            .map { cell -> MarkdownLayoutPlanner.countListItems(cell) + 1 }
                            .maxOrNull() ?: 1
                        val entryEstimate = entryLines * lineHeightPx + paddingPx
                        // The chunk is closed before adding this row if the row would push it past
                        // tableThreshold or the chunk already holds 3 rows. So a chunk has at most
                        // 3 rows, and a single over-tall row still gets a chunk of its own. Seven
                        // 44px body rows give chunks of 3, 3 and 1.
                        val shouldSplit = (pending.isNotEmpty() && pendingMetric.element + entryEstimate > tableThreshold) || pending.size >= 3
                        if (shouldSplit && pending.isNotEmpty()) flush()
                        pending.add(entry)
                        pendingMetric.element += entryEstimate
                    }
                    // Emits the trailing rows that did not trigger a split.
                    flush()
                    chunks
                }

                if (rowChunks.isEmpty()) {
                    // A table with no head or body rows becomes one ordinary unit; measureBlock
                    // gives it the Table atomic reason.
                    units.addTextUnit(source, listOf(MarkdownLayoutPlanner.measureBlock(child, layoutKey)), addLeadingSpacing = units.isNotEmpty())
                } else {
                    rowChunks.forEachIndexed { chunkIndex, chunk ->
                        var tableRoot = MarkdownNode(MarkdownDocument, NodeLinks())
                        val section = MarkdownNode(MarkdownTableBlock, NodeLinks())
                        MarkdownLayoutPlanner.appendChild(tableRoot, section)
                        val grouped = LinkedHashMap<Boolean, ArrayList<TableRowSource>>()
                        for (entry in chunk.rows) {
                            grouped.getOrPut(entry.isHeader) { ArrayList() }.add(entry)
                        }
                        // Rows are regrouped so that the head section always comes before the
                        // body. Rows keep their original order within each section.
                        for (isHeader in listOf(true, false)) {
                            val entries = grouped[isHeader] ?: continue
                            val sectionKind = if (isHeader) MarkdownTableHead else MarkdownTableBody
                            var tableSection = MarkdownNode(sectionKind, NodeLinks())
                            MarkdownLayoutPlanner.appendChild(section, tableSection)
                            for (entry in entries) {
                                // Rows are deep-copied because appendChild overwrites the child's
                                // sibling links, which would corrupt the source table.
                                MarkdownLayoutPlanner.appendChild(tableSection, MarkdownLayoutPlanner.deepCopy(entry.row))
                            }
                        }
                        // This digest covers the rebuilt chunk tree, so it changes with the set of
                        // rows the chunk holds.
                        val chunkDigest = MarkdownLayoutPlanner.digestTree(listOf(tableRoot))
                        // The ordinal is the chunk's index in the whole unit list, not within this
                        // table.
                        val chunkOrdinal = units.size
                        val isFirst = chunkIndex == 0
                        val isLast = chunkIndex == rowChunks.lastIndex
                        // Adds 8 above the first chunk and 12 below the last, both scaled by
                        // density. A single-chunk table at density 100 gets 20.
                        val spacingExtra = ((if (isFirst) 8.0f else 0.0f) + (if (isLast) 12.0f else 0.0f)) * (density.toFloat() / 100.0f)
                        val heightWithSpacing = chunk.estimatedHeightPx + spacingExtra.roundToInt()
                        val chunkTreeDigest = chunkDigest.take(12)
                        val autoId = tablePrefix + chunkIndex.toString() + ":" + chunkTreeDigest
                        // Only the first chunk takes leading spacing, and only when some unit
                        // precedes it. Every chunk carries the full text rows of the table.
                        units.add(TableChunk(autoId, tableBlockKey, tableRoot, chunkOrdinal, chunkDigest, units.isNotEmpty() && isFirst, isFirst, isLast, chunk.rows.size, chunk.columnCount, tableTextRows, hasBoldRow, heightWithSpacing, null))
                    }
                }
                blockIndex++
            } else {
                val block = MarkdownLayoutPlanner.measureBlock(child, layoutKey)
                // Only paragraphs with no atomic reason that are taller than segmentThreshold get
                // sliced. A paragraph containing an image has the ImageParagraph reason, so it is
                // never split.
                val estimates = if (child.kind == MarkdownParagraph && block.atomicReason == null && block.estimatedHeightPx > segmentThreshold) {
                    // With width 1080 at scale and density 100: glyphsPerLine is 1080/17 ≈ 63.5,
                    // splitMaxLines is 1056/28 → 37, and maxGlyphs is about 2350.6 glyph units per
                    // slice.
                    val availablePx = layoutKey.availableWidthBucketPx.coerceAtLeast(256)
                    val fontFactor = fontScale.toFloat() / 100.0f
                    val densityFactor = density.toFloat() / 100.0f
                    val charPx = (17 * fontFactor * densityFactor).coerceAtLeast(1.0f)
                    val lineH = (28 * fontFactor * densityFactor).coerceAtLeast(1.0f)
                    val glyphsPerLine = availablePx.toDouble() / charPx
                    val splitMaxLines = (tableThreshold / lineH).toInt().coerceAtLeast(2)
                    val maxGlyphs = (splitMaxLines * glyphsPerLine).coerceAtLeast(1.0)
                    val fragments = ArrayList<InlineFragment>()
                    // The paragraph is passed as the document, so fragment paths hold only its
                    // inline ancestors and never the paragraph itself.
                    MarkdownLayoutPlanner.splitSegments(child, maxGlyphs, fragments, glyphsPerLine, child, emptyList())
                    // With zero or one fragment there is nothing to split, so the original
                    // paragraph is kept.
                    val segmentRoots = if (fragments.size <= 1) {
                        listOf(child)
                    } else {
                        val virtualParents = ArrayList<List<InlineFragment>>()
                        val group = ArrayList<InlineFragment>()
                        val groupGlyphs = Ref.DoubleRef()
                        fragments.forEach { fragment ->
                            if (group.isNotEmpty() && groupGlyphs.element + fragment.glyphCost > maxGlyphs && group.isNotEmpty()) {
                                virtualParents.add(group.toList())
                                group.clear()
                                groupGlyphs.element = 0.0
                            }
                            group.add(fragment)
                            groupGlyphs.element += fragment.glyphCost
                        }
                        if (group.isNotEmpty()) {
                            virtualParents.add(group.toList())
                            group.clear()
                            groupGlyphs.element = 0.0
                        }
                        val results = ArrayList<MarkdownNode>()
                        for (fragPieces in virtualParents) {
                            // Each group is rebuilt as a fresh paragraph.
                            val segRoot = MarkdownNode(MarkdownParagraph, NodeLinks())
                            // Path of the previous fragment in the source tree and its copies under segRoot.
                            var lastPath: List<MarkdownNode> = emptyList()
                            var lastAncestors: List<MarkdownNode> = emptyList()
                            for (fragment in fragPieces) {
                                var k = 0
                                // k is the length of the identity-shared prefix between this
                                // fragment's path and the previous one's. Fragments under the same
                                // source ancestor therefore hang under a single clone. For
                                // example, two text pieces inside one Strong followed by plain
                                // text give one cloned Strong holding both pieces, and the third
                                // piece goes directly under segRoot.
                                while (k < lastPath.size && k < fragment.path.size && lastPath[k] === fragment.path[k]) {
                                    k += 1
                                }
                                // Clones of ancestors past the shared prefix are dropped; the loop
                                // below clones the rest of this fragment's path anew.
                                val ancestors = ArrayList(lastAncestors.take(k))
                                lastAncestors = ancestors
                                var parentNode: MarkdownNode = ancestors.lastOrNull() ?: segRoot
                                for (ancestor in fragment.path.drop(k)) {
                                    // The clone copies only the kind; its children come solely
                                    // from the fragments placed under it.
                                    val cloned = MarkdownNode(ancestor.kind, NodeLinks())
                                    MarkdownLayoutPlanner.appendChild(parentNode, cloned)
                                    ancestors.add(cloned)
                                    parentNode = cloned
                                }
                                val node = MarkdownNode(fragment.type, NodeLinks())
                                MarkdownLayoutPlanner.appendChild(parentNode, node)
                                lastPath = fragment.path
                            }
                            results.add(segRoot)
                        }
                        results
                    }
                    // If slicing produced one segment, the original estimate is kept. Otherwise
                    // each slice is re-measured and marked as a standalone oversized-paragraph
                    // slice, and only the first slice starts a new block.
                    if (segmentRoots.size <= 1) listOf(block) else segmentRoots.mapIndexed { tempIndex, segment ->
                        val m = MarkdownLayoutPlanner.measureBlock(segment, layoutKey)
                        val isFirst = tempIndex == 0
                        NodeEstimate(m.node, m.estimatedHeightPx, m.atomicReason, true, isFirst, true)
                    }
                } else {
                    listOf(block)
                }

                estimates.forEach { estimate ->
                    val atomic = estimate.atomicReason
                    val height = estimate.estimatedHeightPx
                    // Atomic blocks and slices first flush the buffer so that order is preserved.
                    // Leading spacing is added only when units already exist, and for slices only
                    // on the first one.
                    if (atomic != null || estimate.forceStandalone) {
                        flushInlineBuffer(inlineBuffer, units, bufferEstimate, source)
                        units.addTextUnit(source, listOf(estimate), addLeadingSpacing = units.isNotEmpty() && estimate.startsNewBlock)
                    } else {
                        // Because && binds tighter than ||, the buffer is flushed before adding
                        // when the height would pass inlineThreshold or the buffer already holds 8
                        // blocks. A batch therefore has at most 8 blocks.
                        val shouldBatch = inlineBuffer.isNotEmpty() && bufferEstimate.element + height > inlineThreshold || inlineBuffer.size >= 8
                        if (shouldBatch) flushInlineBuffer(inlineBuffer, units, bufferEstimate, source)
                        inlineBuffer.add(estimate)
                        bufferEstimate.element += height
                        // The buffer also flushes right after adding once its height reaches
                        // segmentThreshold. The inlineThreshold check above only matters when one
                        // large block would push a smaller buffer past it.
                        if (bufferEstimate.element >= segmentThreshold) flushInlineBuffer(inlineBuffer, units, bufferEstimate, source)
                    }
                }
            }
        }

        // Emits whatever is still batched after the last block.
        flushInlineBuffer(inlineBuffer, units, bufferEstimate, source)
        return units
    }

    /**
     * Builds one AstChunk from the given estimates: a deep-copied combined tree, a digest-based
     * id, the summed height and any Mermaid fences found.
     */
    private fun MutableList<LayoutUnit>.addTextUnit(
        source: Int,
        estimates: List<NodeEstimate>,
        addLeadingSpacing: Boolean,
    ) {
        // The last estimate supplies the atomic reason and the slice flags. For a single-estimate
        // unit, that is the estimate itself.
        val anchor = estimates.lastOrNull()
        val fingerprint = MarkdownLayoutPlanner.digestTree(estimates.map { it.node })
        // The ordinal is the index the new unit will take in the list.
        val ordinal = this.size
        val id = "ast:" + source.toString() + ":" + ordinal.toString() + ":" + fingerprint.take(12)
        val node = MarkdownLayoutPlanner.combineNodes(estimates.map { it.node })
        val reason = anchor?.atomicReason
        val slice = anchor != null && anchor.isOversizedParagraphSlice
        // A continuation is any slice except the first slice of its paragraph.
        val continuation = anchor != null && anchor.isOversizedParagraphSlice && !anchor.startsNewBlock
        var total = 0
        for (e in estimates) {
            total += e.estimatedHeightPx
        }
        val list = ArrayList<MermaidFenceKey>()
        // Fences are looked up on the original nodes. A top-level code block is recorded with
        // atomicNode true.
        estimates.forEach { e -> MarkdownLayoutPlanner.collectAssets(e.node, atomicNode = true, mermaidFences = list) }
        this.add(AstChunk(id, node, ordinal, fingerprint, reason, addLeadingSpacing, slice, continuation, total, mermaidFences = list.toList()))
    }

    /**
     * Does nothing when the buffer is empty. Otherwise it emits one unit, then clears the buffer
     * and zeroes the caller's height Ref so the two stay consistent.
     */
    private fun flushInlineBuffer(buffer: ArrayList<NodeEstimate>, carry: MutableList<LayoutUnit>, height: Ref.IntRef, source: Int) {
        if (buffer.isEmpty()) return
        // The buffer is copied with toList because it is cleared on the next line.
        carry.addTextUnit(source, buffer.toList(), addLeadingSpacing = carry.isNotEmpty())
        buffer.clear()
        height.element = 0
    }

    /**
     * A lazy walk along the sibling links starting at firstChild; re-linking nodes during the walk
     * changes what it yields.
     */
    private fun MarkdownNode.children(): Sequence<MarkdownNode> = generateSequence(links.firstChild) { it.links.next }

    /**
     * Links child as the parent's last child and overwrites child.previous and child.next without
     * touching any former neighbours. Callers therefore pass freshly created or copied nodes.
     */
    private fun appendChild(parent: MarkdownNode, child: MarkdownNode) {
        val old = parent.links.lastChild
        val links = child.links
        links.parent = parent
        links.previous = old
        links.next = null
        if (old != null) old.links.next = child
        if (parent.links.firstChild == null) parent.links.firstChild = child
        parent.links.lastChild = child
    }

    /**
     * Wraps deep copies of the nodes, in order, under a new Document root.
     */
    internal fun combineNodes(nodes: List<MarkdownNode>): MarkdownNode {
        val root = MarkdownNode(MarkdownDocument, NodeLinks())
        for (node in nodes) appendChild(root, MarkdownLayoutPlanner.deepCopy(node))
        return root
    }

    /**
     * Uses an explicit stack instead of recursion, so deep trees do not grow the call stack. Each
     * parent's children are linked in source order within one loop. The copies reuse the source
     * nodes' kind objects.
     */
    private fun deepCopy(source: MarkdownNode): MarkdownNode {
        var copiedRoot = MarkdownNode(source.kind, NodeLinks())
        val queue = ArrayDeque<Pair<MarkdownNode, MarkdownNode>>()
        queue.addLast(source to copiedRoot)
        while (queue.isNotEmpty()) {
            val pair = queue.removeLast()
            var sourceNode = pair.first
            var copy = pair.second
            var child = sourceNode.links.firstChild
            var previous: MarkdownNode? = null
            while (child != null) {
                // Parent and previous are set at creation; next is filled in when the following
                // sibling is created.
                val created = MarkdownNode(child.kind, NodeLinks(parent = copy, previous = previous))
                previous?.also { it.links.next = created }
                if (copy.links.firstChild == null) copy.links.firstChild = created
                copy.links.lastChild = created
                queue.addLast(child to created)
                previous = created
                child = child.links.next
            }
        }
        return copiedRoot
    }

    /**
     * For a code block, it records a fence when MermaidBlocks.createMermaidBlock returns one.
     * Otherwise it descends only through block quotes, lists and list items, and records nested
     * fences with atomicNode false. Code blocks under any other kind are not examined.
     */
    private fun collectAssets(node: MarkdownNode, atomicNode: Boolean, mermaidFences: MutableList<MermaidFenceKey>) {
        var nodeRef = node
        var atomicNodeRef = atomicNode
        var mermaidFencesRef = mermaidFences
        val kind = nodeRef.kind
        if (kind is MarkdownCodeBlock) {
            val fence = MermaidBlocks.createMermaidBlock(kind.language, kind.content)
            if (fence != null) {
                mermaidFencesRef.add(MermaidFenceKey(fence, atomicNodeRef))
            }
            return
        }
        val shouldRecurse = kind == MarkdownBlockQuote || kind is MarkdownOrderedList || kind is MarkdownBulletList || kind == MarkdownListItem
        if (shouldRecurse) {
            nodeRef.children().forEach { child ->
                MarkdownLayoutPlanner.collectAssets(child, atomicNode = false, mermaidFences = mermaidFencesRef)
            }
        }
    }

    /**
     * Collects distinct hosts that extractHost finds in NamedNode urls across AST and table
     * chunks, in document order. Other unit types are skipped. Once 8 hosts have been collected,
     * no further nodes are visited in any unit.
     */
    fun collectNormalizedTexts(units: List<LayoutUnit>): LinkedHashSet<String> {
        val normalized = LinkedHashSet<String>()
        for (unit in units) {
            val treeRoot = when (unit) {
                is AstChunk -> unit.root
                is TableChunk -> unit.root
                else -> null
            }
            val root = treeRoot ?: continue
            val queue = ArrayDeque<MarkdownNode>()
            queue.addLast(root)
            while (queue.isNotEmpty() && normalized.size < 8) {
                val node = queue.removeLast()
                val kind = node.kind
                val urlNode = kind as? NamedNode
                // Nodes that are not NamedNode pass an empty url; a host is added only when
                // extractHost returns non-null.
                val url = urlNode?.url ?: ""
                val host = extractHost(url)
                if (host != null) {
                    normalized.add(host)
                }

                // Children are pushed in reverse so that popping the stack visits them in document
                // order (pre-order).
                val childrenList = node.children().toList().asReversed()
                childrenList.forEach { child ->
                    queue.addLast(child)
                }
            }
        }
        return normalized
    }

    /**
     * The atomic reason comes from the block's own kind. The walk then goes over every descendant,
     * summing text width, code lines, explicit breaks, headings and paragraphs, and table rows.
     */
    private fun measureBlock(source: MarkdownNode, layoutKey: MarkdownLayoutKey): NodeEstimate {
        var forcedReason: ChatMarkdownAtomicReason? = when (source.kind) {
            is MarkdownCodeBlock -> ChatMarkdownAtomicReason.FencedCode
            is MarkdownIndentedCode -> ChatMarkdownAtomicReason.IndentedCode
            is MarkdownOrderedList -> ChatMarkdownAtomicReason.OrderedList
            is MarkdownBulletList -> ChatMarkdownAtomicReason.UnorderedList
            MarkdownBlockQuote -> ChatMarkdownAtomicReason.BlockQuote
            MarkdownTableBlock -> ChatMarkdownAtomicReason.Table
            is MarkdownHtmlBlock -> ChatMarkdownAtomicReason.Html
            else -> null
        }
        var charUnits = 0.0
        var codeLines = 0
        var lines = 0
        var blocks = 0
        var rows = 0
        val queue = ArrayDeque<MarkdownNode>()
        queue.addLast(source)
        while (queue.isNotEmpty()) {
            val node = queue.removeLast()
            val kind = node.kind
            when (kind) {
                is TextNode -> charUnits += MarkdownLayoutPlanner.estimateWidth(kind.text)
                is MarkdownCodeBlock -> codeLines += MarkdownLayoutPlanner.countLines(kind.content)
                is MarkdownIndentedCode -> codeLines += MarkdownLayoutPlanner.countLines(kind.content)
                is MarkdownHtmlBlock -> {
                    charUnits += MarkdownLayoutPlanner.estimateWidth(kind.text)
                    lines += kind.text.count { it == '\n' }
                }
                is MarkdownHeading,
                MarkdownParagraph,
                -> blocks++
                MarkdownTableRow -> rows++
                SoftBreak,
                HardBreak,
                -> lines++
                else -> Unit
            }
            // An image anywhere in the subtree makes an otherwise non-atomic block atomic, as
            // ImageParagraph.
            if (forcedReason == null && node.kind is MarkdownImage) {
                forcedReason = ChatMarkdownAtomicReason.ImageParagraph
            }
            node.children().forEach { child -> queue.addLast(child) }
        }

        val fontFactor = layoutKey.fontScaleBucket.toFloat() / 100.0f
        val densityFactor = layoutKey.densityBucket.toFloat() / 100.0f
        // This is the width of one glyph unit in pixels: 17px at factors of 1.0.
        val charPx = 17 * fontFactor * densityFactor
        // Code and HTML blocks get a narrower text width.
        val lineWidthPx = when (forcedReason) {
            ChatMarkdownAtomicReason.FencedCode,
            ChatMarkdownAtomicReason.IndentedCode,
            ChatMarkdownAtomicReason.Html,
            -> layoutKey.availableWidthBucketPx.coerceAtLeast(256) * 0.82f
            else -> layoutKey.availableWidthBucketPx.coerceAtLeast(256).toFloat()
        }
        // Example at width 1080 and factors 1.0: 100 ASCII letters give charUnits 58, and
        // 58*17/1080 ≈ 0.91 → 1 line. With blocks = 1, the lines stay 1, so the height is 28 plus
        // a 16px margin, 44 in total.
        val estimatedLines = maxOf(Math.ceil(charUnits * charPx / lineWidthPx.coerceAtLeast(1.0f)).toInt() + lines, blocks, codeLines, 1)
        val lineHeight = (28.0f * fontFactor * densityFactor).roundToInt().coerceAtLeast(1)
        val blockMargin = (16.0f * fontFactor * densityFactor).roundToInt().coerceAtLeast(0)
        // Margins are counted only between blocks, so a block count of 0 or 1 adds none.
        val height = estimatedLines * lineHeight + (blocks - 1).coerceAtLeast(0) * blockMargin
        // Lists and block quotes add two margins, tables add eight line heights (224px at 1.0),
        // and everything else adds one margin.
        val overhead = when {
            forcedReason == ChatMarkdownAtomicReason.OrderedList ||
                forcedReason == ChatMarkdownAtomicReason.UnorderedList ||
                forcedReason == ChatMarkdownAtomicReason.BlockQuote -> blockMargin * 2
            forcedReason == ChatMarkdownAtomicReason.Table -> lineHeight * 8
            else -> blockMargin
        }
        // Tables are also sized at 44px per row; the larger of the two heights wins. Five rows at
        // 1.0 give 220 + 224 = 444.
        val tableHeight = if (rows > 0) (rows * 44 * fontFactor * densityFactor).roundToInt() else 0
        return NodeEstimate(source, maxOf(height + overhead, tableHeight + overhead), forcedReason, false, true, false)
    }

    /**
     * Measures plain text as a bare TextNode block, which has no atomic reason and no blocks. An
     * empty string still yields 1 line plus one margin: 44px at factors 1.0.
     */
    fun measureText(text: String, layoutKey: MarkdownLayoutKey): Int {
        val root = MarkdownNode(TextNode(text), NodeLinks())
        return MarkdownLayoutPlanner.measureBlock(root, layoutKey).estimatedHeightPx
    }

    /**
     * Sums a per-code-point width in glyph units. Whitespace costs 0.33, ASCII letters, digits and
     * underscore cost 0.58, other ASCII costs 0.50, and everything else costs 1.0. A surrogate
     * pair counts once. For example, "ab c" gives 2.07.
     */
    private fun estimateWidth(input: String): Double {
        var total = 0.0
        var i = 0
        while (i < input.length) {
            val cp = input.codePointAt(i)
            total += if (Character.isWhitespace(cp)) {
                0.33
            } else if (cp <= 127 && (Character.isLetterOrDigit(cp) || cp == '_'.code)) {
                0.58
            } else if (cp <= 127) {
                0.50
            } else {
                1.0
            }
            i += Character.charCount(cp)
        }
        return total
    }

    /**
     * Returns the newline count plus 1, so an empty string gives 1 and "a\n" gives 2.
     */
    private fun countLines(input: String): Int {
        if (input.isEmpty()) return 1
        var count = 0
        for (j in input) {
            if (j == '\n') count++
        }
        return count + 1
    }

    /**
     * Code points after which wrapWords may cut: six ASCII punctuation marks plus several
     * non-ASCII punctuation code points.
     */
    private val sentenceBreakChars: Set<Int> = setOf(
        '.'.code, ','.code, ';'.code, ':'.code, '!'.code, '?'.code,
        0x3002, 0xFF0C, 0xFF1B, 0xFF1A, 0xFF01, 0xFF1F, 0x3001,
    )

    // Returns a single unit for the whole body when it is small and contains only simple content.
    fun tryMergeBody(
        root: MarkdownNode,
        rawLength: Int,
        layoutKey: MarkdownLayoutKey,
        units: List<LayoutUnit>,
    ): AstChunk? {
        val availableHeightPx = layoutKey.viewportHeightBucketPx
        // Any failing check returns null. The body is rejected if its raw length is over 4096, its
        // width or viewport bucket is zero, it has more than 16 top-level blocks, or it has fewer
        // than 2 units (nothing to merge).
        if (rawLength > 4096) return null
        if (layoutKey.availableWidthBucketPx <= 0) return null
        if (availableHeightPx <= 0) return null
        if (root.children().count() > 16) return null
        if (units.size < 2) return null
        // Every unit must be an AstChunk or TableChunk with no handoff text. AstChunks must also
        // not be slices or continuations and must carry no Mermaid fences.
        val eligible = units.all { unit ->
            when (unit) {
                is AstChunk -> !unit.isOversizedParagraphSlice && !unit.isParagraphContinuation && unit.handoffText == null && unit.mermaidFences.isEmpty()
                is TableChunk -> unit.handoffText == null
                else -> false
            }
        }
        if (!eligible) return null
        // The heights are summed as Long and compared with 1.5 times the viewport, which is 2880
        // at 1920.
        val estimatedHeightPx = units.sumOf { it.estimatedHeightPx.toLong() }
        val thresholdPx = availableHeightPx.toDouble() * 1.5
        if (estimatedHeightPx > thresholdPx) return null

        var tableCount = 0
        val queue = ArrayDeque<MarkdownNode>()
        queue.addLast(root)
        // Walks the entire tree; a single node of an unlisted kind rejects the merge.
        while (queue.isNotEmpty()) {
            val node = queue.removeLast()
            val kind = node.kind
            val isSafe = when (kind) {
                is TextNode -> !splitMath(kind.text).any { it is ChatLatexFormula }
                MarkdownTableBlock -> {
                    tableCount++
                    val rows = MarkdownLayoutPlanner.collectTaskItems(node)
                    when {
                        // Only one table is allowed. It must have rows, at most 8 body rows and at
                        // most 4 cells in any row.
                        tableCount > 1 || rows.isEmpty() -> false
                        rows.count { !it.isHeader } > 8 -> false
                        rows.any { row -> row.row.children().count { it.kind is MarkdownTableCell } > 4 } -> false
                        else -> true
                    }
                }
                MarkdownDocument,
                MarkdownParagraph,
                is MarkdownHeading,
                is CodeNode,
                SoftBreak,
                HardBreak,
                is MarkdownEmphasis,
                is MarkdownStrong,
                is MarkdownLinkNode,
                is NamedNode,
                is MarkdownOrderedList,
                is MarkdownBulletList,
                MarkdownListItem,
                MarkdownBlockQuote,
                MarkdownTableHead,
                MarkdownTableBody,
                MarkdownTableRow,
                is MarkdownTableCell,
                -> true
                else -> false
            }
            if (!isSafe) return null
            node.children().forEach { child -> queue.addLast(child) }
        }

        // The merged chunk holds root itself, not a copy, with ordinal 0, no atomic reason and no
        // leading spacing.
        val rendered = digestTree(listOf(root))
        return AstChunk("merged-body:" + rendered.take(12), root, 0, rendered, null, false, false, false, estimatedHeightPx.toInt())
    }

    /**
     * Uses an explicit stack. require throws IllegalArgumentException past 20000 nodes or at a
     * depth over 256, where the root is depth 0.
     */
    fun checkLimits(node: MarkdownNode) {
        var count = 0
        val queue = ArrayDeque<Pair<MarkdownNode, Int>>()
        queue.addLast(node to 0)
        while (queue.isNotEmpty()) {
            val nodeDepth = queue.removeLast()
            val current = nodeDepth.first
            val depth = nodeDepth.second
            count++
            require(count <= 20000) { "Markdown AST node limit exceeded" }
            require(depth <= 256) { "Markdown AST depth limit exceeded" }
            for (child in current.children()) {
                queue.addLast(child to depth + 1)
            }
        }
    }

    // Splits text into pieces of at most maxGlyphs, preferring to cut after whitespace or punctuation.
    private fun wrapWords(input: String, maxGlyphs: Double): List<String> {
        // Empty input gives no pieces, and input that already fits comes back whole.
        if (input.isEmpty()) return emptyList()
        if (MarkdownLayoutPlanner.estimateWidth(input) <= maxGlyphs) return listOf(input)

        val results = ArrayList<String>()
        var start = 0
        var end = 0
        var glyphs = 0.0
        // Holds the index just past the last whitespace or break character in the current piece,
        // or -1 when there is none.
        var lastSafeBreak = -1
        while (end < input.length) {
            val cp = input.codePointAt(end)
            val next = end + Character.charCount(cp)
            // These costs are the same as in estimateWidth, so the pieces agree with later
            // measurement.
            val cost = when {
                Character.isWhitespace(cp) -> 0.33
                cp <= 127 && (Character.isLetterOrDigit(cp) || cp == '_'.code) -> 0.58
                cp <= 127 -> 0.50
                else -> 1.0
            }
            glyphs += cost
            // On overflow, the piece is cut at the last break point, or else just before the
            // current character, which is measured again in the next piece. The end > start guard
            // keeps a lone over-budget character instead of producing an empty piece. With
            // maxGlyphs 2, "ab cd" overflows at c (2.07) and yields "ab " and "cd".
            if (glyphs > maxGlyphs && end > start) {
                val cut = if (lastSafeBreak > start) lastSafeBreak else end
                results.add(input.substring(start, cut))
                start = cut
                end = cut
                glyphs = 0.0
                lastSafeBreak = -1
                continue
            }
            // The break point falls after the character, so whitespace and punctuation stay at the
            // end of the earlier piece.
            if (Character.isWhitespace(cp) || cp in sentenceBreakChars) lastSafeBreak = next
            end = next
        }
        if (start < input.length) results.add(input.substring(start))
        return results.filter { it.isNotEmpty() }
    }

    /**
     * Counts soft and hard breaks anywhere in the subtree; table cells use this count as extra
     * lines.
     */
    private fun countListItems(node: MarkdownNode): Int {
        var count = 0
        val queue = ArrayDeque<MarkdownNode>()
        queue.addLast(node)
        while (queue.isNotEmpty()) {
            val nodeCurrent = queue.removeLast()
            val kind = nodeCurrent.kind
            if (kind == SoftBreak || kind == HardBreak) count++
            nodeCurrent.children().forEach { child -> queue.addLast(child) }
        }
        return count
    }

    /**
     * Returns rows found directly under the node's head and body sections, in order, with head
     * rows flagged. Other children and nested kinds are ignored.
     */
    private fun collectTaskItems(node: MarkdownNode): List<TableRowSource> {
        val mutableItems = buildList {
            node.children().forEach { section ->
                val header = section.kind == MarkdownTableHead
                if (header || section.kind == MarkdownTableBody) {
                    section.children().filter { it.kind == MarkdownTableRow }.forEach { row ->
                        add(TableRowSource(row = row, isHeader = header))
                    }
                }
            }
        }
        return mutableItems
    }

    // SHA-256 over a pre-order walk of node kinds, with markers for entering and leaving each node.
    private fun digestTree(nodes: List<MarkdownNode>): String {
        // Nodes are hashed in list order into one digest. Entering a node writes 1 and the kind's
        // toString, its children are pushed in reverse for a pre-order walk, and leaving writes 0.
        // The markers make nesting count. Text affects the hash only as far as a kind's toString
        // includes it.
        val digest = MessageDigest.getInstance("SHA-256")
        nodes.forEach { node ->
            val queue = ArrayDeque<ChatScrollEffect>()
            queue.addLast(Enter(node))
            while (queue.isNotEmpty()) {
                when (val item = queue.removeLast()) {
                    is Enter -> {
                        digest.update(1.toByte())
                        val current = item.node
                        current.kind.toString().toByteArray(Charsets.UTF_8).also { digest.update(it) }
                        queue.addLast(ExitMarker)
                        current.children().toList().asReversed().forEach { child -> queue.addLast(Enter(child)) }
                    }
                    ExitMarker -> digest.update(0.toByte())
                }
            }
        }
        // Produces 64 lowercase hex characters; callers use the first 12 in ids. Locale.US keeps
        // the digits ASCII.
        return digest.digest().joinToString(separator = "") { byte -> "%02x".format(Locale.US, byte) }
    }

    /**
     * A depth-first walk. Inner nodes extend the path (except the document itself) and recurse,
     * and only leaves emit fragments. spaceCost receives glyphsPerLine, so a soft or hard break
     * consumes a full line of the slice budget.
     */
    private fun splitSegments(
        document: MarkdownNode,
        maxGlyphs: Double,
        output: ArrayList<InlineFragment>,
        spaceCost: Double,
        node: MarkdownNode,
        path: List<MarkdownNode>,
    ) {
        val currentChildren = node.children().toList()
        if (currentChildren.isNotEmpty()) {
            val nextPath = if (node === document) path else path + node
            currentChildren.forEach { child -> splitSegments(document, maxGlyphs, output, spaceCost, child, nextPath) }
            return
        }

        val kind = node.kind
        when (kind) {
            is TextNode -> {
                val tokens = splitMath(kind.text)
                // With no formulas, the whole text is wrapped directly.
                val chunks = if (tokens.isEmpty() || tokens.none { it is ChatLatexFormula }) {
                    wrapWords(kind.text, maxGlyphs)
                } else {
                    // Formulas are kept whole; only the text between them is wrapped.
                    val mergedChunks = ArrayList<String>()
                    var index = 0
                    var matchedTokens = true
                    // Tokens are matched against the original text at the running index. Each
                    // formula, delimiters included, is emitted as one chunk, while text tokens are
                    // wrapped. A mismatch or any leftover text makes the whole text a single
                    // chunk.
                    tokens.forEach { token ->
                        if (!matchedTokens) return@forEach
                        when (token) {
                            is ChatLatexFormula -> {
                                val source = token.source
                                val end = findMathEnd(kind.text, index, source)
                                if (end == null) {
                                    matchedTokens = false
                                } else {
                                    mergedChunks += kind.text.substring(index, end)
                                    index = end
                                }
                            }
                            is ChatTextBlock -> {
                                val text = token.text
                                if (!kind.text.startsWith(text, index)) {
                                    matchedTokens = false
                                } else {
                                    mergedChunks += wrapWords(text, maxGlyphs)
                                    index += text.length
                                }
                            }
                        }
                    }
                    if (!matchedTokens || index != kind.text.length) {
                        listOf(kind.text)
                    } else {
                        mergedChunks
                    }
                }
                chunks.forEach { chunk ->
                    output.add(InlineFragment(path, TextNode(chunk), maxOf(MarkdownLayoutPlanner.estimateWidth(chunk), 0.01)))
                }
            }
            is CodeNode -> wrapWords(kind.text, maxGlyphs).forEach { chunk ->
                output.add(InlineFragment(path, CodeNode(chunk), maxOf(MarkdownLayoutPlanner.estimateWidth(chunk), 0.01)))
            }
            is MarkdownMathBlock -> output.add(InlineFragment(path, kind, maxOf(MarkdownLayoutPlanner.estimateWidth(kind.text), 0.01)))
            SoftBreak,
            HardBreak,
            -> output.add(InlineFragment(path, kind, spaceCost))
            else -> output.add(InlineFragment(path, kind, 1.0))
        }
    }

    // Finds the end of an inline formula starting at start ("\(...\)" or "$...$") whose trimmed body equals source.
    private fun findMathEnd(input: String, start: Int, source: String): Int? {
        // The formula must open exactly at start with "\(" or "$"; otherwise there is no match.
        val closing = when {
            input.startsWith("\\(", start) -> "\\)"
            input.getOrNull(start) == '$' -> "$"
            else -> return null
        }
        var index = start + if (closing == "\\)") 2 else 1
        // A closing delimiter preceded by an odd number of backslashes is escaped and skipped. For
        // "$x$ y" with start 0 and source "x", the result is 3. If no closing encloses source, the
        // result is null.
        while (index <= input.length - closing.length) {
            if (input.startsWith(closing, index)) {
                var slashes = 0
                var found = index - 1
                while (found >= 0 && input[found] == '\\') {
                    slashes++
                    found--
                }
                if (slashes % 2 != 1) {
                    val candidate = input.substring(start + if (closing == "\\)") 2 else 1, index).trim()
                    if (candidate == source) return index + closing.length
                }
            }
            index++
        }
        return null
    }
}
