/*
 * Keeps the chat list following a streaming reply. A snapshotFlow rereads the list layout and
 * caller states, then turns them into one command: scroll by some pixels, stop following, or wait.
 * Following is gated on being enabled, the caller allowing auto-follow, the viewport not resizing,
 * and the item count matching the expected count. The streamed reply's anchor caps each step so
 * its content top is never pushed above the viewport start. The list's bottom anchor item shows
 * how much content remains below. Callbacks arrive as State values, so each emission uses the
 * current lambdas.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListLayoutInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import com.bravador.ai.chat.rendering.policy.FollowIdle
import com.bravador.ai.chat.rendering.policy.FollowNone
import com.bravador.ai.chat.rendering.policy.ScrollByAction
import com.bravador.ai.chat.rendering.policy.ScrollCommand
import kotlin.math.max

/**
 * A layout whose item count differs from the expected one is treated as mid-update and left idle.
 */
private fun LazyListState.followAction(
    enabledState: State<Boolean>,
    canAutoFollowState: State<() -> Boolean>,
    isViewportChangingState: State<() -> Boolean>,
    expectedCountState: State<Int>,
    anchorState: State<ChatStreamingBodyAnchor?>,
    followThresholdPxState: State<Int>,
): ScrollCommand {
    val info = layoutInfo
    if (
        !enabledState.value ||
        !canAutoFollowState.value() ||
        isViewportChangingState.value() ||
        info.totalItemsCount != expectedCountState.value
    ) {
        return FollowIdle
    }
    val anchor = anchorState.value
    // The anchor is searched only among visible items, so it is null when off screen or absent.
    val anchorInfo = anchor?.let { target ->
        info.visibleItemsInfo.firstOrNull { item -> item.key == target.key }
    }
    val footer = info.visibleItemsInfo.lastOrNull { item ->
        item.key == "message-list-bottom-anchor"
    }
    val viewportStart = info.viewportStartOffset
    val viewportEnd = info.viewportEndOffset
    val afterContentPadding = info.afterContentPadding
    val footerBottom = footer?.let { item -> item.offset + item.size }
    // Position where the anchor's content starts: item offset plus the anchor's contentTopOffset.
    val anchorBottom = anchorInfo?.let { item ->
        item.offset + requireNotNull(anchor).contentTopOffset
    }
    // The anchor item has scrolled out above the viewport.
    val missingAnchorBehindFooter = anchor != null &&
            anchorInfo == null &&
            (info.visibleItemsInfo.firstOrNull()?.index ?: -1) > anchor.index

    return run plan@{
        // Never competes with a drag or fling in progress, and an empty or inverted viewport has
        // nothing to follow.
        if (!enabledState.value || isScrollInProgress || viewportEnd <= viewportStart) {
            return@plan FollowIdle
        }
        // This is how far the anchor content sits below the viewport start. At or under the
        // threshold the reply top has reached the top, so FollowNone ends following.
        val desiredDistance = anchorBottom?.minus(viewportStart)
        val followThreshold = followThresholdPxState.value
        if (
            missingAnchorBehindFooter ||
            (desiredDistance != null && desiredDistance <= followThreshold)
        ) {
            return@plan FollowNone
        }

        // At the end of the list there is nothing to scroll, but following is not stopped.
        if (!canScrollForward) {
            return@plan FollowIdle
        }

        val viewportHeight = viewportEnd - viewportStart
        // This is the distance from the footer bottom, plus end padding, to the viewport end. With
        // no visible footer a full viewport height is assumed.
        val footerDiscrepancy = when {
    footerBottom != null ->
        max(0, footerBottom - viewportEnd + afterContentPadding)
    else -> viewportHeight
}
// A step never exceeds one viewport, nor the distance that would bring the anchor content to the
// viewport start.
val boundedDiscrepancy = minOf(
    viewportHeight,
    desiredDistance ?: Int.MAX_VALUE,
)
// With viewport 0..1000, footer bottom 1300, padding 20, anchor content at 600 and threshold 8:
// the footer gives 320 and the bound gives min(1000, 600) = 600. The delta is 320, giving
// ScrollByAction(320).
val delta = minOf(footerDiscrepancy, boundedDiscrepancy)
        // A gap at or below the threshold produces no scroll.
        if (delta <= followThreshold) {
            FollowIdle
        } else {
            ScrollByAction(delta)
        }
    }
}

private fun LazyListState.followSnapshot(
    enabledState: State<Boolean>,
    canAutoFollowState: State<() -> Boolean>,
    isViewportChangingState: State<() -> Boolean>,
    expectedCountState: State<Int>,
    anchorState: State<ChatStreamingBodyAnchor?>,
    followThresholdPxState: State<Int>,
): Pair<LazyListLayoutInfo, ScrollCommand> {
    val info = layoutInfo
    val action = followAction(
        enabledState = enabledState,
        canAutoFollowState = canAutoFollowState,
        isViewportChangingState = isViewportChangingState,
        expectedCountState = expectedCountState,
        anchorState = anchorState,
        followThresholdPxState = followThresholdPxState,
    )
    // The collector uses only the action part of this pair.
    return info to action
}

private suspend fun LazyListState.runStreamingFollow(
    enabledState: State<Boolean>,
    canAutoFollowState: State<() -> Boolean>,
    isViewportChangingState: State<() -> Boolean>,
    expectedCountState: State<Int>,
    anchorState: State<ChatStreamingBodyAnchor?>,
    followThresholdPxState: State<Int>,
    onProgrammaticScroll: State<(Int) -> Unit>,
    onAutoFollowNone: State<() -> Unit>,
) {
    // snapshotFlow reruns the block when any snapshot state it read changes, and skips results
    // equal to the previous one.
    snapshotFlow {
        followSnapshot(
            enabledState = enabledState,
            canAutoFollowState = canAutoFollowState,
            isViewportChangingState = isViewportChangingState,
            expectedCountState = expectedCountState,
            anchorState = anchorState,
            followThresholdPxState = followThresholdPxState,
        )
    }.collect { (_, action) ->
            when (action) {
                is FollowIdle -> Unit
                is FollowNone -> {
                    onAutoFollowNone.value()
                }

                is ScrollByAction -> {
                    // The amount is reported to the caller before scrollBy runs.
                    onProgrammaticScroll.value(action.positionPx)
                    val scrollPx = action.positionPx.toFloat()
                    // scrollBy suspends, so the next emission is handled only after this scroll
                    // finishes.
                    scrollBy(scrollPx)
                }
            }
        }
}
