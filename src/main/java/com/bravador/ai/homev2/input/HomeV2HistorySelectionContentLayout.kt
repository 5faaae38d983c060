/*
 * Measures and places three children in order. Child 0 gets the full constraints at the origin,
 * and child 1 is forced to a fixed width that starts at the anchor's left edge minus inset. Child
 * 2 is measured no wider than that row and shares its left edge, while its vertical position comes
 * from the popup offset computed around the row's rectangle. The measure reads
 * session.anchorBounds and expects exactly three measurables.
 */
package com.bravador.ai.homev2.input

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.bravador.ai.chat.BrowserStepFactory
import kotlin.math.roundToInt

/**
 * 依次放置：全屏输入层、与锚点对齐的历史行、相对该行定位的浮层面板。
 */
private class HomeV2HistorySelectionContentLayout(
    val session: BrowserSearchState,
    val inset: Float
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        val field = measurables[0].measure(constraints)
        // Clamped at zero: anchor left 10 with inset 24 gives 0.
        val left = maxOf(session.anchorBounds.value.left - inset, 0f)
        val panelWidth = constraints.maxWidth.toFloat()
        // Right mirrors left across the width but never drops below it, so the width is never
        // negative. With maxWidth 1080 and left 40, right is 1040 and the width 1000; with left
        // 600, right is 600 and the width 0.
        val right = maxOf(panelWidth - left, left)
        val bounds = right - left
        // minWidth equals maxWidth, so the row gets exactly the computed width while keeping the
        // parent's height limits apart from a zero minimum.
        val row = measurables[1].measure(
            constraints.copy(
                minWidth = bounds.roundToInt(),
                maxWidth = bounds.roundToInt(),
                minHeight = 0
            )
        )
        val panel = measurables[2].measure(
            constraints.copy(
                minWidth = 0,
                maxWidth = bounds.roundToInt().coerceAtLeast(0),
                minHeight = 0
            )
        )
        // The bottom is the anchor top plus the measured row height, so the offset calculation
        // sees the row exactly where it will be placed.
        val rowBounds = IntRect(
            left = left.roundToInt(),
            top = session.anchorBounds.value.top.roundToInt(),
            right = right.roundToInt(),
            bottom = session.anchorBounds.value.top.roundToInt() + row.height
        )
        val panelOffset = BrowserStepFactory.calculatePopupOffset(
            anchorBounds = rowBounds,
            windowSize = IntSize(
                width = constraints.maxWidth,
                height = constraints.maxHeight
            ),
            contentSize = IntSize(
                width = panel.width,
                height = panel.height
            ),
            edgePadding = 16.dp.roundToPx(),
            spacing = 8.dp.roundToPx()
        )
        return layout(constraints.maxWidth, constraints.maxHeight) {
            field.place(0, 0)
            row.place(left.roundToInt(), rowBounds.top)
            // Only the y of the computed offset is used; the panel's x stays aligned with the row.
            panel.place(left.roundToInt(), panelOffset.y)
        }
    }
}
