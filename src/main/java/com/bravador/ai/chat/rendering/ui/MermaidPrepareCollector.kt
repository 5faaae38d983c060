/*
 * Picks the Mermaid diagrams near the visible list range that should be prepared ahead of time and
 * hands them to a WebView pool. Each viewport snapshot updates the previous first and last indices
 * and the scroll direction, held in caller-owned Ref holders shared across emits. It then scans up
 * to four entries on each side in direction order, keeps complete, eligible and unique fence
 * sources up to four, and pushes their preparations to sink.updateDemand.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

import com.bravador.ai.chat.ChatMarkdownMermaidPreparation
import com.bravador.ai.chat.prepareMermaid
import com.bravador.ai.chat.ChatPerfStats
import com.bravador.ai.chat.MermaidWebViewPool
import com.bravador.ai.chat.rendering.model.ChatMarkdownColorRole
import com.bravador.ai.chat.rendering.model.ChatMarkdownRenderPlanMode
import com.bravador.ai.chat.rendering.policy.ChatMarkdownRenderPlanner
import com.bravador.ai.chat.rendering.policy.MermaidCandidate
import com.bravador.ai.chat.rendering.policy.MermaidCandidates
import chat.render.MarkdownUnit

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.FlowCollector

/**
 * 根据 viewport 位置，为可见范围前后各最多 4 个条目准备 Mermaid 渲染。
 */
@kotlin.Suppress(names = ["LongMethod"])
private class MermaidPrepareCollector(
    private val lastFirstIndex: Ref.IntRef,
    private val scrollingDown: Ref.BooleanRef,
    private val lastLastIndex: Ref.IntRef,
    private val density: Density,
    private val isStreaming: Boolean,
    private val sink: MermaidWebViewPool,
    private val renderId: Long,
    private val create: Float,
    private val currentIndex: Boolean?,
) : FlowCollector<MermaidViewport> {
    override suspend fun emit(value: MermaidViewport) {
        // Direction changes only when both the stored and new first index are non-negative; a
        // change in first decides, otherwise a change in last, and if neither moved the old
        // direction stays. Example: first 5 then 7 means down; first 5 with last 9, then last 8,
        // means up.
        val previousFirst = lastFirstIndex.element
        if (previousFirst >= 0 && value.first >= 0) {
            if (value.first != previousFirst) {
                scrollingDown.element = value.first > previousFirst
            } else if (value.last != lastLastIndex.element) {
                scrollingDown.element = value.last > lastLastIndex.element
            }
        }

        val firstIndex = value.first
        val lastIndex = value.last
        // Indices are stored even when invalid, so a negative first turns off direction detection
        // on the next emit.
        lastFirstIndex.element = firstIndex
        lastLastIndex.element = lastIndex

        with(density) {
            // 16dp is removed from each side; at density 2 that is 64px in total, so a 1080px
            // viewport leaves 1016px.
            val viewportWidth = value.width - 16.dp.roundToPx() * 2
            val nextWidth = columnsFor(viewportWidth)
            val latestEntries = value.plan.entries
            val down = scrollingDown.element
            val enabled = isStreaming && nextWidth > 0
            // For an empty or out-of-range viewport the sink still receives an empty demand list
            // before returning.
            if (firstIndex !in latestEntries.indices || firstIndex > lastIndex || lastIndex > latestEntries.lastIndex) {
                val empty = MermaidCandidates(requests = emptyList(), skipped = 0)
                if (empty.skipped != 0) {
                    ChatPerfStats.log("mermaid_prepare_skipped") { "skipped=${empty.skipped}" }
                }
                val settings = empty.requests.map { request ->
                    ChatMarkdownMermaidPreparation(
                        ownerKey = request.ownerKey,
                        renderKey = prepareMermaid(
                            source = request.source,
                            widthPx = nextWidth,
                            settings = renderId,
                            density = this.density,
                            fontSizeSp = create,
                            false,
                            isDarkTheme = currentIndex,
                        ),
                    )
                }
                sink.updateDemand(settings)
                return
            }

            // Example: first 2 gives 1 downTo 0, and first 0 gives an empty range; with last 10
            // and final index 12 the after range is 11..12, and it is empty when last is the final
            // index.
            val beforeRange = (firstIndex - 1) downTo (firstIndex - 4).coerceAtLeast(0)
            val afterEnd = (lastIndex + 4).coerceAtMost(latestEntries.lastIndex)
            val afterRange = (lastIndex + 1)..afterEnd
            // Entries on the side being scrolled toward come first, so they fill the four request
            // slots before the other side.
            val collected = if (down) afterRange + beforeRange else beforeRange + afterRange
            val requests = ArrayList<MermaidCandidate>()
            // Holds the fence sources already requested, so identical diagram text is prepared
            // once and the first occurrence's ownerKey wins.
            val under = HashSet<String>()
            var nextSkipped = 0
            collected.forEach { index ->
                val entry = latestEntries[index]
                val latestEntry = ChatMarkdownRenderPlanner.resolveEntryPair(entry) ?: return@forEach
                if (latestEntry.first.mode != ChatMarkdownRenderPlanMode.Complete) return@forEach
                latestEntry.second.mermaidFences.forEachIndexed { fenceIndex, block ->
                    val candidate = block.key
                    val source = candidate.content
                    // Fences outside completeMermaidFenceKeys are dropped without being counted as
                    // skipped.
                    val latestRequest = candidate in latestEntry.first.completeMermaidFenceKeys
                    if (!latestRequest) return@forEachIndexed
                    val shouldPrepare = enabled &&
                        entry is MarkdownUnit &&
                        entry.colorRole == ChatMarkdownColorRole.Primary &&
                        block.topLevel
                    // Only fences that fail eligibility are counted; fences dropped by the cap or
                    // as duplicates are not.
                    if (!shouldPrepare) {
                        nextSkipped += 1
                        return@forEachIndexed
                    }
                    if (requests.size < 4 &&
                        under.add(source)
                    ) {
                        // The cast holds because shouldPrepare required entry is MarkdownUnit; the
                        // key reads like "<unit key>:1" for fence index 1 of that unit.
                        requests += MermaidCandidate(
                            ownerKey = "${(entry as MarkdownUnit).key}:$fenceIndex",
                            source = source,
                        )
                    }
                }
            }
            val candidates = MermaidCandidates(
                requests = requests,
                skipped = nextSkipped,
            )
            // The message lambda is evaluated only when something was skipped.
            if (candidates.skipped != 0) {
                ChatPerfStats.log("mermaid_prepare_skipped") { "skipped=${candidates.skipped}" }
            }
            val nextSettings = candidates.requests.map { request ->
                ChatMarkdownMermaidPreparation(
                    ownerKey = request.ownerKey,
                    renderKey = prepareMermaid(
                        source = request.source,
                        widthPx = nextWidth,
                        settings = renderId,
                        density = this.density,
                        fontSizeSp = create,
                        false,
                        isDarkTheme = currentIndex,
                    ),
                )
            }
            // The sink receives at most four preparations per emit, in the scan order built above.
            sink.updateDemand(nextSettings)
        }
    }
}
