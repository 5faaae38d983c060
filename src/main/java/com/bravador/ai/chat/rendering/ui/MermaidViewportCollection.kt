/*
 * Reports the chat list's visible range to Mermaid preparation. When an initial reveal is pending
 * or the list is inactive, it sets empty demand and stops. Otherwise snapshotFlow watches the list
 * layout and the current plan. Each resulting MermaidViewport goes to a MermaidPrepareCollector,
 * which shares three refs with this function. The call suspends for as long as collection runs.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.unit.Density
import chat.render.MessageListPlan
import com.bravador.ai.chat.MermaidRenderCoordinator
import kotlin.jvm.internal.Ref

private suspend fun collectMermaidViewport(
    initialRevealPending: Boolean,
    isActive: Boolean,
    coordinator: MermaidRenderCoordinator,
    listState: LazyListState,
    currentPlan: State<MessageListPlan>,
    density: Density,
    fullWidth: Boolean,
    color: Long,
    fontScale: Float,
    darkTheme: Boolean?,
) {
    if (initialRevealPending || !isActive) {
        coordinator.updateDemand(emptyList())
        return
    }

    // Shared with the collector so it can compare each emission with the previous one.
    val lastFirst = Ref.IntRef().also { it.element = -1 }
    // Both indices start at -1, the same value used below when no item is visible.
    val lastLast = Ref.IntRef().also { it.element = -1 }
    // Before any comparison has been made, scrolling is treated as downward.
    val currentScrollingDown = Ref.BooleanRef().also { it.element = true }

    // The block is re-run when the layout info or plan state it reads changes. snapshotFlow emits
    // only values that are not equal to the previous emission.
    snapshotFlow {
        val layoutInfo = listState.layoutInfo
        MermaidViewport(
            plan = currentPlan.value,
            firstVisible = layoutInfo.visibleItemsInfo.firstOrNull()?.index ?: -1,
            lastVisible = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1,
            viewportWidthPx = layoutInfo.viewportSize.width,
        )
    }.collect(
        MermaidPrepareCollector(
            lastFirst = lastFirst,
            currentScrollingDown = currentScrollingDown,
            lastLast = lastLast,
            density = density,
            fullWidth = fullWidth,
            coordinator = coordinator,
            color = color,
            fontScale = fontScale,
            darkTheme = darkTheme,
        ),
    )
}
