/*
 * Turns each window snapshot of the chat list into Mermaid preparation input, keeping scroll
 * direction, the last frame's items and time, the last plan and band, and a size cache in
 * caller-owned holders across emissions. Each emit infers direction and drag speed, skips work
 * when the plan and the quantized band are unchanged, then picks visible and nearby entries. With
 * a ChatHost it passes render specs to the host and stops; otherwise it builds a
 * MermaidWindowState and hands it, with the candidates to prepare, to MermaidRenderCoordinator.
 */
package com.bravador.ai.chat.rendering.ui

import android.os.SystemClock
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import chat.render.BottomAnchorEntry
import chat.render.ComposerSpacerEntry
import chat.render.MarkdownUnit
import chat.render.MessageListPlan
import com.bravador.ai.chat.ChatHost
import com.bravador.ai.chat.ChatMarkdownMermaidPreparation
import com.bravador.ai.chat.buildRenderSpec
import com.bravador.ai.chat.MermaidRenderCoordinator
import com.bravador.ai.chat.MermaidWindowState
import com.bravador.ai.chat.rendering.policy.ChatListItemPosition
import com.bravador.ai.chat.rendering.policy.ChatMarkdownRenderPlanner
import com.bravador.ai.chat.rendering.policy.MermaidCandidate
import com.bravador.ai.chat.rendering.policy.ViewportSelection
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlinx.coroutines.flow.FlowCollector

/**
 * 将窗口变化转换为 Mermaid 预准备输入。
 */
internal class RenderWindowCollector(
    private val scrollDirection: Ref.ObjectRef<Boolean?>,
    private val previousItems: Ref.ObjectRef<List<ChatListItemPosition>>,
    private val lastFrameTime: Ref.LongRef,
    private val useAnchor: Boolean,
    private val lastInput: Ref.ObjectRef<MessageListPlan?>,
    private val lastSnapshot: Ref.ObjectRef<WindowBand?>,
    private val keyIndexCache: LinkedHashMap<String, Int>,
    private val preferSelection: Boolean,
    private val windowSize: Int,
    private val renderCallback: ChatHost?,
    private val renderSink: MermaidRenderCoordinator,
    private val density: Density,
    private val baseIndex: Int,
    private val contentSeed: Long,
    private val fontScale: Float,
    private val reversed: Boolean?,
) : FlowCollector<WindowSnapshot> {
    override suspend fun emit(value: WindowSnapshot) {
        val plan = value.plan
        val items = value.items
        val viewportStartPx = value.start
        val viewportEndPx = value.end
        val scrolling = value.scrolling
        val dragging = value.dragging
        val programmatic = value.programmatic
        val now = SystemClock.uptimeMillis()
        val previous = previousItems.element
        // Uses the first current item also present last frame; the delta is previous offset minus
        // current, so a dropped offset gives a positive value.
        val offsetDelta = items.firstNotNullOfOrNull { current ->
            previous.firstOrNull { it.index == current.index }?.let { it.offset - current.offset }
        }
        when {
            // A nonzero delta sets the direction; failing that, a change in the last index decides
            // it; otherwise the previous direction is kept.
            offsetDelta != null && offsetDelta != 0 -> scrollDirection.element = offsetDelta > 0
            previous.isNotEmpty() && items.isNotEmpty() && previous.last().index != items.last().index -> {
                scrollDirection.element = items.last().index > previous.last().index
            }
        }

        val viewportHeightPx = viewportEndPx - viewportStartPx
        // Slow drag test: elapsed must be 1 to 100 ms and |delta| × 350 ≤ height × elapsed; with
        // height 2000 and 16 ms the limit is 32000, so a delta up to 91 px counts as slow.
        val lowSpeed = dragging && !programmatic && offsetDelta != null && run {
            val elapsedMs = now - lastFrameTime.element
            viewportHeightPx > 0 &&
                elapsedMs in 1L..100L &&
                kotlin.math.abs(offsetDelta.toLong()) * VISIBLE_LOW_SPEED_THRESHOLD_DP_MS <=
                viewportHeightPx * elapsedMs
        }
        // Updated before the early return below, so the next frame's delta and elapsed time are
        // measured against this frame even when it is skipped.
        previousItems.element = items
        lastFrameTime.element = now
        // Offsets are floor-divided into quarter-viewport buckets so small scrolls give an equal
        // band; with height 2000 the bucket is 500, and offsets 120 and 380 both become 0.
        val bucketPx = (viewportHeightPx / 4).coerceAtLeast(1)
        val estimatedScrollingForGate = !programmatic && (useAnchor || !scrolling || lowSpeed)
        val quantizedItems = items.map { it.copy(offset = Math.floorDiv(it.offset, bucketPx)) }
        val band = WindowBand(quantizedItems, viewportStartPx, viewportEndPx, scrollDirection.element, estimatedScrollingForGate, lowSpeed)
        // The plan is compared by identity, the band by value.
        if (plan === lastInput.element && band == lastSnapshot.element) return
        lastInput.element = plan
        lastSnapshot.element = band
        // Removing and reinserting moves each key to the end, so the map keeps recent measurements
        // last and the trim below drops the oldest.
        items.forEach { item ->
            val lazyKey = plan.lazyKeys[item.index]
            keyIndexCache.remove(lazyKey)
            keyIndexCache[lazyKey] = item.size
        }
        while (keyIndexCache.size > KEY_INDEX_CACHE_LIMIT) keyIndexCache.remove(keyIndexCache.keys.first())
        val entries = plan.entries
        val measuredItemSizePx = { index: Int -> measureItemPx(plan, keyIndexCache, density, index) }
        // Only entries with a valid index, positive size and some overlap with the viewport count
        // as visible.
        val measuredItems = items.filter { it.index in entries.indices && it.size > 0 && it.offset < viewportEndPx && it.offset + it.size > viewportStartPx }
        val viewportWindow = if (viewportHeightPx <= 0 || measuredItems.isEmpty()) {
            ViewportSelection(emptyList(), emptyList(), emptyList())
        } else {
            val firstVisible = measuredItems.minBy { it.index }
            val lastVisible = measuredItems.maxBy { it.index }
            // At most 24 entries are scanned on each side, clamped to the list bounds.
            val prevIndices = firstVisible.index - 1 downTo (firstVisible.index - MAX_PREV_INDEX_SCAN).coerceAtLeast(0)
            val nextIndices = lastVisible.index + 1..(lastVisible.index + MAX_NEXT_INDEX_SCAN).coerceAtMost(entries.lastIndex)
            val prevSorted = ChatMarkdownRenderPlanner.buildIndexPairs(prevIndices, (viewportStartPx - firstVisible.offset).coerceAtLeast(0), viewportHeightPx, measuredItemSizePx)
            val nextSorted = ChatMarkdownRenderPlanner.buildIndexPairs(nextIndices, (lastVisible.offset + lastVisible.size - viewportEndPx).coerceAtLeast(0), viewportHeightPx, measuredItemSizePx)
            // A known direction puts that side first; with none, pairs from both sides are merged
            // by their second value, then by index.
            val nearbyPairs = when (scrollDirection.element) {
                true -> prevSorted + nextSorted
                false -> nextSorted + prevSorted
                null -> (nextSorted + prevSorted).sortedWith(compareBy({ it.second }, { it.first }))
            }
            // The first entry on the leading side that has entry keys is kept in the retained set
            // even if it is not among the nearby pairs.
            val upIndex = when (scrollDirection.element) {
                true -> prevSorted.firstNotNullOfOrNull { (index, _) -> index.takeIf { ChatMarkdownRenderPlanner.extractEntryKeys(entries[it]).isNotEmpty() } }
                false -> nextSorted.firstNotNullOfOrNull { (index, _) -> index.takeIf { ChatMarkdownRenderPlanner.extractEntryKeys(entries[it]).isNotEmpty() } }
                null -> null
            }
            val anchorPx = viewportStartPx + viewportHeightPx / 2
            // Visible entries are ranked by how far their centre lies from the viewport centre;
            // with the viewport 0 to 1000, an item at 400 of size 200 is 0 away and ranks first.
            val visibleIndices = measuredItems.sortedBy { abs(it.offset + it.size / 2 - anchorPx) }.map { it.index }
            val nearbyIndices = nearbyPairs.map { it.first }
            // distinct keeps the first occurrence, so nearby order wins over the extra index and
            // visible order.
            ViewportSelection(visibleIndices, nearbyIndices, (nearbyIndices + listOfNotNull(upIndex) + visibleIndices).distinct())
        }
        val selectionWindowActive = useAnchor && preferSelection && viewportWindow.visible.isNotEmpty()
        val queueIndices = when {
            !useAnchor -> emptyList()
            selectionWindowActive -> viewportWindow.visible.sorted()
            else -> {
                // A missing or out-of-range bottom anchor, or a non-positive window size, leaves
                // the queue empty.
                val anchorOriginIndex = plan.bottomAnchorIndex.takeIf { it in entries.indices } ?: -1
                if (anchorOriginIndex < 0 || windowSize <= 0) {
                    emptyList()
                } else {
                    // With a span of 23 the walk covers at most 24 entries, from the anchor
                    // upward.
                    val anchorWindowStart = (anchorOriginIndex - ANCHOR_WINDOW_SPAN).coerceAtLeast(0)
                    // Walk upwards from the anchor until the accumulated height fills the window.
                    buildList {
                        var filledPx = 0
                        for (index in anchorOriginIndex downTo anchorWindowStart) {
                            if (filledPx >= windowSize) break
                            add(index)
                            // Each height is clamped to 1..windowSize, so a zero estimate still
                            // advances; with windowSize 1000 and heights 400 then 700, both are
                            // added and the walk stops at 1100.
                            filledPx += measuredItemSizePx(index).coerceIn(1, windowSize)
                        }
                    }
                }
            }
        }
        val candidateHighlights = if (useAnchor) {
            // Only the first two candidates nearest the anchor are prepared.
            buildList { queueIndices.forEach { addAll(ChatMarkdownRenderPlanner.collectHighlightSpans(entries[it])) } }
                .take(2)
        } else {
            buildList {
                viewportWindow.nearby.forEach { index ->
                    addAll(ChatMarkdownRenderPlanner.collectHighlightSpans(entries[index]))
                }
            }
        }
        // With a host, only visible and nearby specs reach it and renderSink is not updated for
        // this frame.
        renderCallback?.let { sink ->
            val visible = buildItems(plan, baseIndex, contentSeed, density, fontScale, reversed, viewportWindow.visible)
            val nearby = buildItems(plan, baseIndex, contentSeed, density, fontScale, reversed, viewportWindow.nearby)
            sink.onViewportChanged(visible, nearby, estimatedScrollingForGate && (!useAnchor || preferSelection))
            return
        }
        val preparationOrder = if (useAnchor) queueIndices else viewportWindow.retained
        val preparedHighlights = LinkedHashMap<ChatMarkdownMermaidPreparation, Int>()
        // Each preparation maps to the position of the first queue entry that produced it; later
        // duplicates keep that position.
        preparationOrder.forEachIndexed { index, entryIndex ->
            ChatMarkdownRenderPlanner.collectHighlightSpans(entries[entryIndex]).forEach { preparedHighlights.putIfAbsent(createRenderedItem(baseIndex, contentSeed, density, fontScale, reversed, it), index) }
        }
        val visibleKeyOrder = LinkedHashMap<String, Int>()
        // Each key maps to the rank of the visible entry closest to the centre that holds it.
        viewportWindow.visible.forEachIndexed { index, entryIndex ->
            ChatMarkdownRenderPlanner.extractEntryKeys(entries[entryIndex]).forEach { visibleKeyOrder.putIfAbsent(it, index) }
        }
        val windowState = MermaidWindowState(visibleKeyOrder, preparedHighlights, estimatedScrollingForGate, lowSpeed, useAnchor, selectionWindowActive)
        renderSink.updateRenderConfig(windowState, candidateHighlights.map { createRenderedItem(baseIndex, contentSeed, density, fontScale, reversed, it) })
    }

    companion object {
        private const val KEY_INDEX_CACHE_LIMIT = 128
        private const val VISIBLE_LOW_SPEED_THRESHOLD_DP_MS = 350L
        private const val MAX_PREV_INDEX_SCAN = 24
        private const val MAX_NEXT_INDEX_SCAN = 24
        private const val ANCHOR_WINDOW_SPAN = 23

        /** Height of an entry: the measured size when cached, otherwise an estimate. */
        @JvmStatic
        fun measureItemPx(plan: MessageListPlan, keyIndexCache: LinkedHashMap<String, Int>, density: Density, index: Int): Int {
            val entry = plan.entries[index]
            // A cached measured size wins over any estimate; the bottom anchor counts as 1 px and
            // unknown entries as 56 dp.
            keyIndexCache[plan.lazyKeys[index]]?.let { return it }
            return when (entry) {
                is MarkdownUnit -> entry.layoutEstimate.heightPx()
                is ComposerSpacerEntry -> with(density) { Dp(entry.heightDp).roundToPx() }
                BottomAnchorEntry -> 1
                else -> with(density) { Dp(56f).roundToPx() }
            }
        }

        /**
         * Flattens the candidates of the given entries in index order into render specs.
         */
        @JvmStatic
        fun buildItems(
            plan: MessageListPlan,
            baseIndex: Int,
            contentSeed: Long,
            density: Density,
            fontScale: Float,
            reversed: Boolean?,
            indices: List<Int>,
        ) = indices
            .flatMap { ChatMarkdownRenderPlanner.collectHighlightSpans(plan.entries[it]) }
            .map { createRenderedItem(baseIndex, contentSeed, density, fontScale, reversed, it).renderSpec }

        /**
         * Pairs the candidate's render key with a spec built from its source and the shared render
         * settings, with the fixed flag passed as false.
         */
        @JvmStatic
        fun createRenderedItem(
            baseIndex: Int,
            contentSeed: Long,
            density: Density,
            fontScale: Float,
            reversed: Boolean?,
            candidate: MermaidCandidate,
        ): ChatMarkdownMermaidPreparation = ChatMarkdownMermaidPreparation(
            candidate.renderKey,
            buildRenderSpec(candidate.source, baseIndex, contentSeed, density.density, fontScale, false, reversed),
        )
    }
}
