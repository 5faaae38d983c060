/*
 * Keeps a chat list's last item in view as the keyboard moves. It watches the IME, source and
 * target bottom insets, and once they match and a frame has passed, it reads the anchor's scroll
 * gate and snapshot and may request one scroll. Starting any list scroll clears the gate's pending
 * flags. Disposal clears them too and drops the snapshot source.
 */
package com.bravador.ai.homev2.layout

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.platform.LocalDensity
import kotlinx.coroutines.flow.collectLatest

@Composable
internal fun rememberHomeV2ChatViewportAnchor(
    list: LazyListState,
    source: WindowInsets,
    target: WindowInsets,
    isImeVisible: () -> Boolean,
    isScrollInProgress: () -> Boolean,
): HomeV2ChatViewportAnchor {
    val ime = WindowInsets.ime
    val density = LocalDensity.current
    // The anchor survives recomposition and is rebuilt only when the list state changes, so the
    // lambdas captured at creation stay in use even if later calls pass new ones.
    val anchor = remember(list) {
        HomeV2ChatViewportAnchor(list, isImeVisible, isScrollInProgress)
    }
    // collectLatest cancels work for an older inset triple, including its frame wait, when a newer
    // one arrives, so only the latest settled insets can lead to a scroll.
    LaunchedEffect(anchor, ime, density, source, target) {
        snapshotFlow {
            Triple(
                ime.getBottom(density),
                source.getBottom(density),
                target.getBottom(density)
            )
        }.collectLatest { combinedInsets ->
            val (ime, bottom, bottom2) = combinedInsets
            // Only re-anchor once the IME, source and target insets agree.
            val isSettled = ime == bottom2 && bottom == bottom2
            if (isSettled) {
                // Wait one frame so the list has laid out with the new insets.
                withFrameNanos { }
                val gate = anchor.scrollGate
                val snapshot = anchor.snapshot()
                val isImeVisible = anchor.isImeVisible()
                var scrollAction: MatrixMultiplier? = null
                // While a scroll runs, the gate flags are left alone; otherwise both are cleared
                // here whether or not a scroll follows, so one pending request yields at most one
                // scroll.
                if (!anchor.isScrollInProgress()) {
                    val wasAwaiting = gate.awaitingLayout
                    // A scroll is chosen only when layout was awaited, a scroll is needed, the
                    // keyboard is visible, and the snapshot shows the list not scrolling and able
                    // to move forward.
                    val isLatestAnchor = wasAwaiting &&
                        gate.needsScroll &&
                        isImeVisible &&
                        !snapshot.scrolling &&
                        snapshot.canScrollForward
                    gate.awaitingLayout = false
                    gate.needsScroll = false
                    if (isLatestAnchor) {
                        val bottomIdx = snapshot.bottomIndex
                        // A negative bottom index or a zero height skips the scroll even though
                        // the flags were already cleared above.
                        if (bottomIdx >= 0) {
                            val height = snapshot.height
                            if (height > 0) {
                                val bottomEnd = snapshot.bottomEnd
                                // With a known bottom end the target comes from ScrollGateState;
                                // without one the list jumps to the bottom item at offset 0.
                                scrollAction = if (bottomEnd != null) {
                                    ScrollGateState.computeScrollTarget(snapshot, height)
                                } else {
                                    MatrixMultiplier(bottomIdx, 0)
                                }
                            }
                        }
                    }
                }
                scrollAction?.let { action ->
                    anchor.listState.requestScrollToItem(action.index, action.offset)
                }
            }
        }
    }
    // Once any list scroll starts, a pending re-anchor is dropped so it is not applied after that
    // scroll.
    LaunchedEffect(list, anchor) {
        snapshotFlow { list.isScrollInProgress }.collect { isScrolling ->
            if (isScrolling) {
                anchor.scrollGate.awaitingLayout = false
                anchor.scrollGate.needsScroll = false
            }
        }
    }
    DisposableEffect(anchor) {
        onDispose {
            val gate = anchor.scrollGate
            gate.awaitingLayout = false
            gate.needsScroll = false
            // Clearing the snapshot source here releases the anchor's link to the snapshot it was
            // reading.
            anchor.snapshotHolder.snapshotSource = null
        }
    }
    return anchor
}
