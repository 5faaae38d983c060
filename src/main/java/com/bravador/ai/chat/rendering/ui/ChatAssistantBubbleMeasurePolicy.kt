/*
 * Lays out one assistant chat bubble part around a single child, which is the first measurable; an
 * empty list makes first() throw. The child gets the width from maxWidthInPx when the width is
 * bounded. A non-compact part fills that whole width. A compact part whose child is at most 26dp
 * tall switches to a compact frame: its height becomes minimumHeight and the child is centred
 * vertically. Every other part stacks the child between top and bottom padding.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth
import androidx.compose.ui.unit.dp
import com.bravador.ai.chat.rendering.policy.ChatAssistantBubblePart

internal class ChatAssistantBubbleMeasurePolicy(
    private val leading: Float,
    private val part: ChatAssistantBubblePart,
    private val minimumHeight: Float
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        val basePaddingPx = 14.dp.roundToPx()
        val leadingPx = leading.dp.roundToPx()
        val availableWidth = if (constraints.hasBoundedWidth) {
            maxWidthInPx(constraints.maxWidth)
        } else {
            constraints.maxWidth
        }
        // minHeight is reset to 0 so the child can be shorter than the parent's minimum; the
        // padding or the compact frame supplies the extra height.
        val child = measurables.first().measure(
            constraints.copy(
                minWidth = if (part.compact || !constraints.hasBoundedWidth) 0 else availableWidth,
                maxWidth = availableWidth,
                minHeight = 0
            )
        )
        val useCompactFrame = part.compact && child.height <= 26.dp.roundToPx()
        // Only the first part gets top padding: 14dp, or 22dp when it starts with a thought. Only
        // the last part gets 14dp bottom padding.
        val topPaddingPx = (if (part.first) {
            (if (part.startsWithThought) 8 else 0) + 14
        } else {
            0
        }).dp.roundToPx()
        val bottomPaddingPx = (if (part.last) 14 else 0).dp.roundToPx()
        // A compact frame, or an unbounded width, wraps the child with 14dp on each side minus
        // leading. For example, a 100px child with 14dp at 1x density and leading 0 gives 128px.
        val width = if (constraints.hasBoundedWidth && !useCompactFrame) {
            constraints.maxWidth
        } else {
            constraints.constrainWidth(basePaddingPx * 2 + child.width - leadingPx)
        }
        val height = constraints.constrainHeight(
            if (useCompactFrame) minimumHeight.dp.roundToPx() else child.height + topPaddingPx + bottomPaddingPx
        )
        return layout(width, height) {
            child.placeRelative(
                basePaddingPx - leadingPx,
                if (useCompactFrame) (height - child.height) / 2 else topPaddingPx
            )
        }
    }
}
