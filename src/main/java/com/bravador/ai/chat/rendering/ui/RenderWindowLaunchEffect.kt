/*
 * Drives the chat list's render window from Compose state. When the effect is inactive or the
 * width is not positive, it gives the coordinator an empty job queue, reports an empty viewport to
 * the host, and returns. Otherwise snapshotFlow reads the plan, list layout and scroll flags into
 * a WindowSnapshot and emits a new one whenever any of that state changes. A RenderWindowCollector
 * consumes every snapshot and shares one height cache for the whole call.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Density
import com.bravador.ai.chat.ChatHost
import com.bravador.ai.chat.MermaidRenderCoordinator
import com.bravador.ai.chat.RenderJobQueue
import com.bravador.ai.chat.rendering.policy.ChatListItemPosition
import chat.render.MessageListPlan

internal class RenderWindowLaunchEffect(
    private val isActive: Boolean,
    private val width: Int,
    private val coordinator: MermaidRenderCoordinator,
    private val staticPreviews: ChatHost?,
    private val planState: State<MessageListPlan>,
    private val listState: LazyListState,
    private val dragged: State<Boolean>,
    private val programmaticState: State<() -> Boolean>,
    private val initial: Boolean,
    private val initialAnchorReady: Boolean,
    private val rootHeightPx: Int,
    private val density: Density,
    private val color: Color,
    private val fontScale: Float,
    private val darkTheme: Boolean?,
) {
    suspend operator fun invoke() {
        // A width of zero or less takes the same path as inactive, so stale visible items and
        // queued jobs are cleared rather than kept.
        if (!isActive || width <= 0) {
            val empty = emptyList<ChatListItemPosition>()
            coordinator.updateRenderConfig(
                queue = RenderJobQueue(),
                visibleItems = empty,
            )
            staticPreviews?.onViewportChanged(
                visibleItems = empty,
                bufferItems = empty,
                programmaticScrolling = false,
            )
            return
        }

        // Created once per invocation and handed to the collector, so the same map object is seen
        // by every snapshot until this effect restarts.
        val recentHeights = LinkedHashMap<String, Int>()
        snapshotFlow {
            val layout = planState.value
            val layoutInfo = listState.layoutInfo
            WindowSnapshot(
                plan = layout,
                // Only items whose key still matches the current plan are counted as visible.
                visibleItems = layoutInfo.visibleItemsInfo.mapNotNull { info ->
                    if (layout.lazyKeys.getOrNull(info.index) != info.key) {
                        null
                    } else {
                        ChatListItemPosition(
                            index = info.index,
                            offset = info.offset,
                            size = info.size,
                        )
                    }
                },
                viewportStart = layoutInfo.viewportStartOffset + layoutInfo.beforeContentPadding,
                viewportEnd = layoutInfo.viewportEndOffset - layoutInfo.afterContentPadding,
                scrolling = listState.isScrollInProgress,
                dragged = dragged.value,
                programmaticScrolling = programmaticState.value(),
            )
        }.collect(
            RenderWindowCollector(
                width = width,
                coordinator = coordinator,
                staticPreviews = staticPreviews,
                recentHeights = recentHeights,
                initial = initial,
                initialAnchorReady = initialAnchorReady,
                rootHeightPx = rootHeightPx,
                density = density,
                color = color,
                fontScale = fontScale,
                darkTheme = darkTheme,
            ),
        )
    }
}
