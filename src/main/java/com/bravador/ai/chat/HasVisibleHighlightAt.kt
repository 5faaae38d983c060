/*
 * Hit-tests a root-space point against the painted selection highlight of every selectable in the
 * group's registrar. A selectable is checked only if it has a subselection, attached coordinates
 * containing the point and a text layout. Its range is ordered and clamped to the text, and the
 * point is moved into local space. A cheap bounding-box test is followed by an exact test against
 * the highlight path rasterised into a Region, and the first hit returns true.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bravador.ai.chat

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.findRootCoordinates

/** Whether [offset] (root px) lies on the painted highlight of a selected range. */
internal fun SelectionGroup.hasVisibleHighlightAt(offset: Offset): Boolean {
    val registry = registrar
    val selectables = registry.selectables
    if (selectables.isEmpty()) return false
    for (selectable in selectables) {
        // Selectables that take no part in the current selection are skipped.
        val sub = registry.subselections[selectable.selectableId] ?: continue
        val coords = (selectable.getLayoutCoordinates()?.takeIf { it.isAttached }) ?: continue
        if (coords.boundsInRoot().contains(offset)) {
            val layout = selectable.textLayoutResult() ?: continue
            val len = layout.layoutInput.text.length
            // Reversed ranges are ordered and clamped to the text length; start 12 and end 5 on an
            // 8-character text give cs 5 and ce 8.
            val cs = minOf(sub.start.offset, sub.end.offset).coerceIn(0, len)
            val ce = maxOf(sub.start.offset, sub.end.offset).coerceIn(0, len)
            val local = coords.localPositionOf(coords.findRootCoordinates(), offset)
            // An empty or collapsed range paints no highlight, so it can never match.
            if (cs < ce) {
                val highlightPath = layout.getPathForRange(cs, ce)
                val bounds = highlightPath.getBounds()
                if (bounds.contains(local)) {
                    // Test the exact path shape, not just its bounding box.
                    val clip = android.graphics.Region(
                        kotlin.math.floor(bounds.left.toDouble()).toInt(),
                        kotlin.math.floor(bounds.top.toDouble()).toInt(),
                        kotlin.math.ceil(bounds.right.toDouble()).toInt(),
                        kotlin.math.ceil(bounds.bottom.toDouble()).toInt(),
                    )
                    // The clip is the path's bounds rounded outward to whole pixels, so the region
                    // keeps every pixel the path covers.
                    val clipped = android.graphics.Region()
                    clipped.setPath(
                        highlightPath.asAndroidPath(),
                        clip,
                    )
                    // The point is floored to the pixel it falls in, as Region tests integer
                    // pixels.
                    if (clipped.contains(
                            kotlin.math.floor(local.x.toDouble()).toInt(),
                            kotlin.math.floor(local.y.toDouble()).toInt(),
                        )
                    ) {
                        return true
                    }
                }
            }
        }
    }
    return false
}
