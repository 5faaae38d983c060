/*
 * Lays out exactly two children with the composer pinned to the bottom and the top content sized
 * to overlap it. The second child (the composer) is measured first. The first child then gets a
 * fixed height equal to the space left above the composer plus the toolbar height.
 */
package com.bravador.ai.chat

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints

/**
 * 底部输入框贴底放置；顶部内容高度为输入框上方剩余空间加上工具栏高度。
 */
private class ChatComposerOverlayMeasurePolicy(
    private val toolbarHeightPx: Int,
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        // Children must come in the order top content, then composer; any other count throws
        // IllegalStateException.
        check(measurables.size == 2)
        val bottomPlaceable = measurables[1].measure(constraints.copy(minHeight = 0))
        val availableHeight = constraints.maxHeight - bottomPlaceable.height
        // Clamped at zero when the composer is taller than the maximum height, so the composer is
        // then placed at y=0.
        val slotHeight = availableHeight.coerceAtLeast(0)
        // The overlap never exceeds the composer's height. For example, max height 800, composer
        // 120 and toolbar 48 give slot 680 and a top height of 728.
        val measuredToolbarHeight = toolbarHeightPx.coerceIn(0, bottomPlaceable.height)
        val topOffset = slotHeight + measuredToolbarHeight
        
        val topPlaceable = measurables[0].measure(
            Constraints.fixed(constraints.maxWidth, topOffset)
        )
        
        return layout(constraints.maxWidth, constraints.maxHeight) {
            topPlaceable.placeRelative(0, 0)
            bottomPlaceable.placeRelative(0, slotHeight)
        }
    }
}
