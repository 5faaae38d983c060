/*
 * A layout callback stores the root-relative bounds of one of two measured elements into a shared
 * two-slot array, then recomputes close-target visibility from that array. Each update reads the
 * latest bounds of the other slot, which stays null until something writes it. The visibility
 * update is left out whenever a layout state exists and reports a medium or expanded size.
 */
package com.bravador.ai

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import com.bravador.ai.homev2.layout.ViewportSizeState

// kind 0 records the first rectangle, any other kind the second.
class LayoutBoundsCallback(
    val rects: Array<Rect?>,
    val layoutState: ViewportSizeState?,
    val isExpanded: Boolean,
    val tabMenuCloseVisible: MutableState<Boolean>,
    val historyDrawerOpen: MutableState<Boolean>,
    val historyDrawerCloseVisible: MutableState<Boolean>,
    val downloadManagerOpen: MutableState<Boolean>,
    val downloadCloseVisible: MutableState<Boolean>,
    val bookmarksOpen: MutableState<Boolean>,
    val kind: Int,
) : (Any?) -> Any? {
    /**
     * p1 must be LayoutCoordinates. The bounds are written on every call, even when the visibility
     * update is skipped.
     */
    override fun invoke(p1: Any?): Any? {
        val coordinates = p1 as LayoutCoordinates
        when (kind) {
            0 -> {
                rects[0] = coordinates.boundsInRoot()
                // The update runs when there is no layout state or when its flag is false. For
                // example, with layoutState null it runs on every layout pass.
                if (layoutState == null || !(layoutState.isMediumOrExpandedState.value as Boolean)) {
                    updateCloseTargetVisibility(
                        isExpanded = isExpanded,
                        tabMenuCloseRects = rects,
                        tabMenuCloseVisible = tabMenuCloseVisible,
                        historyDrawerOpen = historyDrawerOpen,
                        historyDrawerCloseVisible = historyDrawerCloseVisible,
                        downloadManagerOpen = downloadManagerOpen,
                        downloadCloseVisible = downloadCloseVisible,
                        bookmarksOpen = bookmarksOpen,
                    )
                }
                return Unit
            }

            else -> {
                // Same flow as kind 0, but it writes slot 1, so the visibility update sees this
                // element's new bounds next to the last recorded slot 0.
                rects[1] = coordinates.boundsInRoot()
                if (layoutState == null || !(layoutState.isMediumOrExpandedState.value as Boolean)) {
                    updateCloseTargetVisibility(
                        isExpanded = isExpanded,
                        tabMenuCloseRects = rects,
                        tabMenuCloseVisible = tabMenuCloseVisible,
                        historyDrawerOpen = historyDrawerOpen,
                        historyDrawerCloseVisible = historyDrawerCloseVisible,
                        downloadManagerOpen = downloadManagerOpen,
                        downloadCloseVisible = downloadCloseVisible,
                        bookmarksOpen = bookmarksOpen,
                    )
                }
                return Unit
            }
        }
    }
}
