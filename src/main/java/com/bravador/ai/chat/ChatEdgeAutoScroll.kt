package com.bravador.ai.chat

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.isSpecified
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionOnScreen
import androidx.compose.ui.unit.Density
import kotlinx.coroutines.delay
import kotlin.math.abs

/**
 * After a short delay, scrolls [overrideTarget] every frame while [handle] is still the current
 * edge drag and [owner] still owns the selection. The finger's overshoot past the target bounds
 * sets the speed, capped by the content left beyond that edge; from the second frame on, the
 * dragged selection edge follows the finger.
 */
internal suspend fun edgeAutoScroll(
    handle: ChatStateHolder,
    selectionState: ChatSelectionState,
    owner: Any,
    overrideTarget: EdgeScrollTarget,
    density: Density,
    direction: Int,
    controller: SelectionGroup,
    selectionRectTracker: SelectionRectTracker?,
    currentHandle: MutableState<ChatStateHolder?>,
    screenOrigin: MutableState<Offset>,
    childCoordinates: MutableState<LayoutCoordinates?>,
) {
    // Scrolling starts only after 150 ms. The loop re-checks the handle and owner, so a drag that
    // ended during the wait scrolls nothing.
    delay(150L)
    val target = overrideTarget
    target.scrollState.scroll(MutatePriority.UserInput) {
        var started = false
        // This first frame is the baseline for the first tick's elapsed time.
        var startFrameNanos = withFrameNanos { it }
        while (currentHandle.value === handle && selectionState.activeOwner.value == owner) {
            val now = withFrameNanos { it }
            // The state may have changed while waiting for the frame.
            if (
                currentHandle.value !== handle ||
                selectionState.activeOwner.value != owner
            ) break
            val bounds = target.currentBounds() ?: break
            val sample = handle.state.value
            val finger = sample.finger
            val overshoot = ChatMessageStatusUtils.scrollFadeAlpha(finger, bounds, density.density)
            // The overshoot's sign must equal [direction]. Returning inside the bounds or crossing
            // to the other edge stops the scroll.
            if (overshoot.compareTo(0f) != direction) break
            val selectionScreenOffset = screenOrigin.value
            // The edge moves only once a scroll has happened.
            if (started) {
                controller.adjustSelectionEdge(
                    position = clampOffsetToRect(Offset(sample.anchor), bounds) - selectionScreenOffset,
                    startEdge = handle.enabled,
                    minimumDistance = true,
                )
            }
            val shared = selectionRectTracker
            val content = if (shared != null) {
                val sharedBounds = shared.getSelectionRect() ?: break
                sharedBounds.translate(selectionScreenOffset)
            } else {
                val coords = childCoordinates.value?.takeIf { it.isAttached } ?: break
                val pos = coords.positionOnScreen()
                if (!pos.isSpecified) break
                Rect(pos, Size(coords.size.width.toFloat(), coords.size.height.toFloat()))
            }
            // Excess is the content still hidden beyond the edge the finger is past.
            val excess = when {
                overshoot > 0f -> (content.bottom - bounds.bottom).coerceAtLeast(0f)
                overshoot < 0f -> (bounds.top - content.top).coerceAtLeast(0f)
                else -> 0f
            }
            val deltaNanos = now - startFrameNanos
            val speedPx = if (!(overshoot > 0f || overshoot < 0f)) {
                0f
            } else {
                // The tick is held to 0..32 ms. With an overshoot of 600, a 16 ms tick gives 9.6
                // px; a 100 ms gap is capped and gives 19.2 px.
                val tickSeconds = deltaNanos
                    .coerceIn(0L, 32_000_000L) / 1e9f
                val proportional = abs(overshoot) * tickSeconds
                // Never scroll further than the content left beyond the edge.
                val rampSpeed = if (proportional > excess) excess else proportional
                if (overshoot > 0f) rampSpeed else -rampSpeed
            }
            // No excess left means nothing more to reveal.
            if (speedPx == 0f) break
            val consumed = scrollBy(speedPx)
            // A whole-pixel request that moved nothing means the scroll has reached its end.
            if (consumed == 0f && abs(speedPx) >= 1f) break
            // A sub-pixel request that moved nothing stops only when at most 1 px of content is
            // left beyond the edge.
            if (consumed == 0f && (
                    if (speedPx > 0f) content.bottom - bounds.bottom
                    else bounds.top - content.top
                ) <= 1f
            ) break
            // The state may have changed during scrollBy.
            if (currentHandle.value !== handle || selectionState.activeOwner.value != owner) break
            started = true
            // The next tick is timed from this frame.
            startFrameNanos = now
        }
    }
}

/** A scrolling list that a dragged selection handle scrolls when the finger goes past its top or bottom edge. */
internal class EdgeScrollTarget(
    val scrollState: ScrollableState,
    private val boundsOnScreen: () -> Rect?,
) {
    /** The list's visible area on screen; null while it is not laid out. */
    fun bounds(): Rect? = boundsOnScreen()

    fun currentBounds(): Rect? = bounds()
}

/** The edge-scroll target of the list around a selectable text; null outside such a list. */
internal val LocalEdgeScrollTarget: ProvidableCompositionLocal<EdgeScrollTarget?> = compositionLocalOf { null }

/** [offset] moved into [rect] (each coordinate held to the rect's edges). */
internal fun clampOffsetToRect(offset: Offset, rect: Rect): Offset =
    Offset(offset.x.coerceIn(rect.left, rect.right), offset.y.coerceIn(rect.top, rect.bottom))
